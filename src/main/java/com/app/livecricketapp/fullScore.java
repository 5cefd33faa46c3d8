/*
 * Shows a two-innings cricket scorecard in an expandable list, loaded as JSON through Volley and
 * loaded again on swipe, when the page becomes visible, or when a new scorecard key arrives.
 * fetchData requests the current key's scorecard, and jsonParser turns the response into batsman
 * and bowler lists. makeListView then writes those lists into the two Innings objects the adapter
 * already holds and tells it to redraw. The adapter shows one group per team; each group's
 * children run: a batting title row, the batsmen led by a column-header row, a bowling title row,
 * then the bowlers led by their own header row. Fragment and adapter share the Innings objects, so
 * replacing either Innings needs a new adapter built around the new ones, as refreshKey does.
 */
package com.app.livecricketapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class fullScore extends Fragment {
    /**
     * Created anew in each onActivityCreated and stopped in onDestroyView; every request is tagged
     * with the context so fetchData can cancel one still pending.
     */
    RequestQueue queue;
    /**
     * Scorecard id placed in the request path; set to empty in onActivityCreated and replaced by
     * refreshKey.
     */
    String key;
    ExpandableListView expListView;
    SwipeRefreshLayout swipeRefreshLayout;
    ExpandableScorecardAdapter listAdapter;
    /**
     * Team-name backgrounds for group 0 and group 1, loaded in onActivityCreated and read by
     * getGroupView.
     */
    Drawable background1, background2;
    boolean adLoad = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fullscore,container,false);
    }

    private String teamname1,teamname2;
    private ArrayList<Batsman> team1batsmen,team2batsmen;
    private ArrayList<Bowler> team1bowlers,team2bowlers;
    /**
     * Shared with the adapter by reference: makeListView fills these same objects, so the adapter
     * sees new data without being rebuilt. All three fields start null, which getChildrenCount
     * treats as no rows.
     */
    Innings team1Innings=new Innings(null,null,null),team2Innings=new Innings(null,null,null);
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queue = Volley.newRequestQueue(getActivity());

        key = "";

        expListView = getView().findViewById(R.id.scoreExpandableView);

        expListView.setChildDivider(null);
        expListView.setDivider(null);

        // preparing list data

        listAdapter = new ExpandableScorecardAdapter(getActivity(),team1Innings,team2Innings);
        expListView.setAdapter(listAdapter);

        background1= getResources().getDrawable(R.drawable.inningsback);
        background2= getResources().getDrawable(R.drawable.inningsback2);

        expListView.setGroupIndicator(null);
        expListView.setChildDivider(null);

        swipeRefreshLayout= getView().findViewById(R.id.full_refresh_layout);
        // The spinner stays until the response or error listener in fetchData clears it.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    fetchData();
            }
        });

        // First load; with key still empty the request path ends in "/scorecards/.json".
        fetchData();

        // Lookup the AdView in the layout
        AdView adView = getView().findViewById(R.id.adViewFullScore);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Switches to another scorecard. When attached, it builds new empty Innings and a new adapter
     * around them, so the previous match's rows vanish at once and the later makeListView fills
     * the objects this adapter holds; then it shows the spinner and fetches. When not attached,
     * only the key field changes.
     */
    public void refreshKey(String key) {
        this.key=key;
        if(getActivity()!=null) {
            team1Innings = new Innings(null, null, null);
            team2Innings = new Innings(null, null, null);
            listAdapter= new ExpandableScorecardAdapter(getActivity(),team1Innings,team2Innings);
            expListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
            fetchData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // onActivityCreated makes a new queue each time the view is made again.
        queue.stop();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onActivityCreated has set swipeRefreshLayout and queue; that first
        // fetch is then left to onActivityCreated.
        if(isVisibleToUser && swipeRefreshLayout!=null) {
            Log.e("TAG","setUserVisibleHint: ");
            fetchData();
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Builds fresh lists for both teams, each opening with a header row, then reads the players
     * and bowlers maps under team1 and team2. Each map has its own try, so a missing or malformed
     * map only cuts that one list short (rows read before the error stay) and the other maps are
     * still read. If team1, team2 or a teamName is missing, the outer catch still calls
     * makeListView with whatever lists exist at that point.
     */
    public void jsonParser(JSONObject jsonObject) {
        try {
            JSONObject team1 = jsonObject.getJSONObject("team1");
            teamname1 = team1.getString("teamName");
            team1batsmen = new ArrayList<>();
            team2batsmen = new ArrayList<>();
            team1bowlers = new ArrayList<>();
            team2bowlers = new ArrayList<>();
            // Header rows use the six-argument constructors, so the column titles are stored as
            // given and no rate is computed; getChildrenCount treats a batsmen list holding only
            // this row as empty.
            team1bowlers.add(new Bowler("Bowler Name", "M", "O", "R", "W", "ER"));
            team1batsmen.add(new Batsman("Batsman Name", "B", "4s", "R", "6s", "SR"));

            JSONObject team2 = jsonObject.getJSONObject("team2");

            teamname2 = team2.getString("teamName");

            team2batsmen.add(new Batsman("Batsman Name", "B", "4s", "R", "6s", "SR"));
            team2bowlers.add(new Bowler("Bowler Name", "M", "O", "R", "W", "ER"));
            // parsing and adding bowlers batsmen and team names to separate arraylists


            try {

                JSONObject bowlers = team1.getJSONObject("bowlers");
                // Keys are per-entry ids that vary, so every key is visited; each value wraps the
                // stats in a nested bowler object. Rows are added in the order keys() yields them.
                Iterator<String> keys = bowlers.keys();
                while (keys.hasNext()) {
                    // loop to get the dynamic key
                    String currentKey = keys.next();
                    JSONObject bowler = bowlers.getJSONObject(currentKey).getJSONObject("bowler");
                    String bowlerName = bowler.getString("bowlerName");
                    String maiden = bowler.getString("maiden");
                    String overs = bowler.getString("overs");
                    String run = bowler.getString("run");
                    String wickets = bowler.getString("wickets");

                    team1bowlers.add(new Bowler(bowlerName, maiden, overs, run, wickets));

                }
            } catch (JSONException e) {
            }
            try {

                // Same walk for batsmen; each entry's stats sit in a nested player object, and the
                // name may carry a dismissal line that the Batsman constructor splits off.
                JSONObject players = team1.getJSONObject("players");
                Iterator<String> keys = players.keys();
                while (keys.hasNext()) {
                    // loop to get the dynamic key
                    String currentKey = keys.next();
                    JSONObject player = players.getJSONObject(currentKey).getJSONObject("player");
                    String playerName = player.getString("playerName");
                    String balls = player.getString("balls");
                    String fours = player.getString("fours");
                    String run = player.getString("run");
                    String sixes = player.getString("sixes");

                    team1batsmen.add(new Batsman(playerName, balls, fours, run, sixes));
                }

            } catch (JSONException e) {
            }

            try {
                JSONObject bowlers = team2.getJSONObject("bowlers");

                Iterator<String> keys = bowlers.keys();
                while (keys.hasNext()) {
                    // loop to get the dynamic key
                    String currentKey = keys.next();
                    JSONObject bowler = bowlers.getJSONObject(currentKey).getJSONObject("bowler");
                    String bowlerName = bowler.getString("bowlerName");
                    String maiden = bowler.getString("maiden");
                    String overs = bowler.getString("overs");
                    String run = bowler.getString("run");
                    String wickets = bowler.getString("wickets");


                    team2bowlers.add(new Bowler(bowlerName, maiden, overs, run, wickets));

                }
            } catch (JSONException e) {
            }

            try {

                JSONObject players = team2.getJSONObject("players");
                Iterator<String> keys = players.keys();
                while (keys.hasNext()) {
                    // loop to get the dynamic key
                    String currentKey = keys.next();
                    JSONObject player = players.getJSONObject(currentKey).getJSONObject("player");
                    String playerName = player.getString("playerName");
                    String balls = player.getString("balls");
                    String fours = player.getString("fours");
                    String run = player.getString("run");
                    String sixes = player.getString("sixes");

                    team2batsmen.add(new Batsman(playerName, balls, fours, run, sixes));

                }
            } catch (JSONException e) {
            }
            makeListView();
        }
        catch (JSONException e){
            makeListView();
        }
    }


    /**
     * Saves whether each team group is open, points the shared Innings objects at the new lists,
     * tells the adapter to redraw, then opens the saved groups again so a refresh leaves open what
     * the user had open.
     */
    private void makeListView(){

        boolean t1=false,t2=false;
        if(listAdapter!=null){
            t1=expListView.isGroupExpanded(0);
            t2=expListView.isGroupExpanded(1);
        }
        team1Innings.batsmen=team1batsmen;
        team1Innings.bowlers=team1bowlers;
        team1Innings.team=teamname1;

        team2Innings.batsmen=team2batsmen;
        team2Innings.bowlers=team2bowlers;
        team2Innings.team=teamname2;

        listAdapter.notifyDataSetChanged();
        if(t1)expListView.expandGroup(0);
        if(t2)expListView.expandGroup(1);

    }



    /**
     * Cancels any request still pending under this fragment's context tag, so only the newest
     * response is parsed, then queues a GET for the current key. On success the JSON is parsed and
     * the spinner stopped; on failure a short toast is shown and the spinner stopped, and any
     * exception raised while doing that is swallowed.
     */
    private void fetchData(){
        queue.cancelAll(this.getContext());
        // The path is base + "/scorecards/" + key + ".json"; the scoreboard.data system property,
        // when set, replaces the default base.
        String url = System.getProperty("scoreboard.data", "https://scoreboard-data.example") + "/scorecards/" + key + ".json";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                jsonParser(response);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(getActivity(),"Error Loading",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
                catch (Exception e){
                }
            }
        });
        // Must match the tag passed to cancelAll, or the next fetchData could not drop this
        // request.
        jsonObjectRequest.setTag(getContext());
        queue.add(jsonObjectRequest);
    }


    /**
     * One batting row. The five-argument constructor is for parsed players and derives the strike
     * rate; the six-argument one stores every value as given and serves the header row.
     */
    private class Batsman{
        String playerName, outstatus="", balls, fours, run, sixes, strikeRate;
        public Batsman(String playerName, String balls, String fours, String run, String sixes) {
            this.playerName=playerName;
            // A name holding a line break carries dismissal text after it: "Name\nout text" gives
            // playerName "Name" and outstatus "out text", and any further lines are dropped.
            // Without a break outstatus keeps its literal "" default, which getChildView checks to
            // hide that line.
            String [] playerNames=playerName.split("\n");
            if(playerNames.length>1){
                this.playerName=playerNames[0];
                this.outstatus=playerNames[1];
            }
            this.balls = balls;
            this.fours = fours;
            this.run = run;
            this.sixes = sixes;
            // Strike rate is runs per 100 balls to two decimals: run "45" and balls "30" give
            // 150.00. Zero balls throws, so the same catch that handles non-numeric values leaves
            // the rate empty.
            try {
                if(Integer.parseInt(balls) == 0){
                    throw new Exception();
                }
                this.strikeRate=String.format("%.2f",(Double.parseDouble(run)/Integer.parseInt(balls)*100));
            }
            catch (Exception e){
                this.strikeRate= "";
            }

        }

        public Batsman(String playerName, String balls, String fours, String run, String sixes, String strikeRate) {
            this.playerName=playerName;
            this.balls = balls;
            this.fours = fours;
            this.run = run;
            this.sixes = sixes;
            this.strikeRate=strikeRate;
        }


    }

    /**
     * One bowling row; as with Batsman, five arguments derive the economy rate and six store the
     * header titles as given.
     */
    private class Bowler{
        String overs, maiden, run, bowlerName, wickets, economyRate;
        public Bowler(String bowlerName, String maiden, String overs, String run, String wickets) {
            this.bowlerName=bowlerName;
            this.maiden=maiden;
            this.overs=overs;
            this.run=run;
            this.wickets=wickets;
            try{
                // Overs are read as whole overs plus a tenths digit of extra balls, with each cast
                // applied before the * and %: "3.2" gives 3*6 + 2 = 20 balls, and run "30" then
                // gives 30*6/20 = 9.00 runs per over. Only the first digit after the point counts,
                // and a non-numeric overs or run leaves the rate empty.
                double oversValue= Double.parseDouble(overs);
                int balls= (int) oversValue *6+ (int)(oversValue*10)%10;
                this.economyRate= String.format("%2.2f",Double.parseDouble(run)*6/balls);
            }
            catch (Exception e){
                this.economyRate="";
            }
        }

        public Bowler(String bowlerName, String maiden, String overs, String run, String wickets, String economyRate) {
            this.bowlerName=bowlerName;
            this.maiden=maiden;
            this.overs=overs;
            this.run=run;
            this.wickets=wickets;
            this.economyRate=economyRate;
        }


    }

    /**
     * Mutable holder for one team's rows; the fragment writes its fields in makeListView and the
     * adapter reads them, so both must hold the same instance.
     */
    private class Innings{
        public ArrayList<Batsman> batsmen;
        public ArrayList<Bowler> bowlers;
        public String team;

        public Innings(ArrayList<Batsman> batsmen, ArrayList<Bowler> bowlers, String team) {
            this.batsmen = batsmen;
            this.bowlers = bowlers;
            this.team = team;
        }

    }

    /**
     * Stored as a row view's tag; the tag's type tells getChildView whether a recycled view was
     * built as a title row or a player row.
     */
    static class TeamHolder{
        TextView teamname;
    }

    /**
     * Each field serves a batsman column or the bowler column in the same place: runs or overs,
     * balls or maidens, fours or runs, sixes or wickets, strike rate or economy.
     */
    static class PlayerHolder{
        TextView player;
        TextView runs_overs;
        TextView balls_maidens;
        TextView fours_runs;
        TextView sixes_wickets;
        TextView strikerate_economy;
        TextView outstatus;
        LinearLayout container;
    }

    /**
     * Two fixed groups, one per Innings. With n = batsmen.size() (header included), child 0 is the
     * batting title, 1 to n the batsmen, n+1 the bowling title, and n+2 onward the bowlers. For n
     * = 4 and 3 bowlers that is 9 children: title at 0, batsmen 1-4, title at 5, bowlers 6-8.
     */
    private class ExpandableScorecardAdapter extends BaseExpandableListAdapter {
        private Innings[] innings;
        private Context context;

        public ExpandableScorecardAdapter(Context context, Innings team1Innings, Innings team2Innings) {
            this.context=context;
            this.innings = new Innings[2];
            innings[0]=team1Innings;
            innings[1]=team2Innings;
        }

        @Override
        public int getGroupCount(){
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // No data yet (fields still null) or only the header row shows no children; otherwise
            // both lists plus the two title rows, which relies on bowlers being set whenever
            // batsmen is, as makeListView does.
            if(innings[groupPosition].batsmen==null) return 0;
            if(innings[groupPosition].batsmen.size()==1) return 0;
            return innings[groupPosition].batsmen.size()+innings[groupPosition].bowlers.size()+2;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return innings[groupPosition].team;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Innings teamInnings=innings[groupPosition];

            if(childPosition<teamInnings.batsmen.size()){
                return teamInnings.batsmen.get(childPosition);
            }
            else{
                return teamInnings.bowlers.get(childPosition-teamInnings.batsmen.size());
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates a new view on every call rather than reusing convertView, then styles it:
            // background1 for the first team, background2 for the second, and extra top padding on
            // the first group only.
            convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.teamname,null);
            TextView teamname=convertView.findViewById(R.id.team);
            teamname.setTextSize(28);
            teamname.setText(innings[groupPosition].team);
            if(groupPosition==0) teamname.setBackground(background1);
            else if (groupPosition==1) teamname.setBackground(background2);
            teamname.setPadding(10,10,10,10);
            convertView.setPadding(10,10,10,10);
            if(groupPosition==0) {
                convertView.setPadding(10, 25, 10, 10);
            }
            // Transparent, so only the team name's own background shows.
            convertView.setBackgroundColor(Color.argb(0,0,0,0));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Innings teamInnings=innings[groupPosition];
            TeamHolder teamHolder;
            PlayerHolder playerHolder;
            LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled view is reused only when its holder type fits this position: a TeamHolder
            // for positions 0 and n+1, a PlayerHolder for any other. Otherwise a new row of the
            // right layout is inflated and its holder stored as the tag.
            if (convertView==null || (convertView.getTag() instanceof TeamHolder && childPosition!=0 && childPosition!=innings[groupPosition].batsmen.size()+1) || (convertView.getTag() instanceof PlayerHolder && (childPosition == 0 || childPosition == innings[groupPosition].batsmen.size() + 1))){

                if(childPosition == 0 || childPosition == innings[groupPosition].batsmen.size() + 1){
                    teamHolder=new TeamHolder();
                    convertView=layoutInflater.inflate(R.layout.teamname,null);
                    TextView teamname=convertView.findViewById(R.id.team);
                    teamname.setText((childPosition==0)?"Batting team":"Bowling Team");
                    teamname.setGravity(Gravity.CENTER_HORIZONTAL);
                    convertView.setPadding(20,15,20,0);
                    Drawable d=getResources().getDrawable(R.drawable.topround);
                    teamname.setBackground(d);
                    teamname.setPadding(0,8,0,8);
                    teamHolder.teamname=teamname;
                    convertView.setTag(teamHolder);
                }
                else if(childPosition <= innings[groupPosition].batsmen.size()){
                    playerHolder=new PlayerHolder();
                    convertView=layoutInflater.inflate(R.layout.player_list,null);
                    TextView batsman=convertView.findViewById(R.id.player_name);
                    TextView outstatus=convertView.findViewById(R.id.outstatus);
                    TextView runs=convertView.findViewById(R.id.runs_overs);
                    TextView balls=convertView.findViewById(R.id.balls_maidens);
                    TextView fours=convertView.findViewById(R.id.fours_runs);
                    TextView sixes=convertView.findViewById(R.id.sixes_wickets);
                    TextView strikerate=convertView.findViewById(R.id.strikerate_economy);
                    LinearLayout container=convertView.findViewById(R.id.player_container);
                    Batsman bat=teamInnings.batsmen.get(childPosition-1);
                    // Reference comparison against the literal default, so the dismissal line is
                    // hidden for the header and for names that had no line break.
                    if(bat.outstatus=="") outstatus.setVisibility(View.GONE);
                    // Base colour first; even positions get the lighter shade, giving alternating
                    // rows, and the header row, whose run is the literal "R", is solid black.
                    container.setBackgroundColor(Color.argb(208,0,0,0));
                    convertView.setPadding(20,0,20,0);
                    batsman.setText(bat.playerName);
                    runs.setText(bat.run);
                    balls.setText(bat.balls);
                    fours.setText(bat.fours);
                    sixes.setText(bat.sixes);
                    outstatus.setText(bat.outstatus);
                    strikerate.setText(bat.strikeRate);
                    if(bat.run=="R") container.setBackgroundColor(Color.BLACK);
                    else if (childPosition%2==0) container.setBackgroundColor(Color.argb(208, 30, 30, 30));

                    playerHolder.balls_maidens=balls;
                    playerHolder.player=batsman;
                    playerHolder.runs_overs=runs;
                    playerHolder.fours_runs=fours;
                    playerHolder.sixes_wickets=sixes;
                    playerHolder.strikerate_economy=strikerate;
                    playerHolder.outstatus=outstatus;
                    playerHolder.container=container;

                    // The last batsman (p == n) gets a rounded bottom drawable, picked by the same
                    // even or odd test as the shading.
                    if(childPosition==innings[groupPosition].batsmen.size()) {
                        if (childPosition % 2 == 0) {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround2);
                            container.setBackground(d);
                        } else {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround);
                            container.setBackground(d);
                        }
                    }
                    // Applies the inner padding only when its bottom is not already 12, so it is
                    // set once per view.
                    if(playerHolder.container.getPaddingBottom()!=12) {
                        playerHolder.container.setPadding(15, 12, 15, 12);
                    }
                    convertView.setTag(playerHolder);
                }
                else{
                    // Bowler rows: position p shows bowlers.get(p-2-n), skipping the two title
                    // rows and the n batsman rows; with n = 4, position 6 is the bowler header at
                    // index 0.
                    playerHolder=new PlayerHolder();
                    convertView=layoutInflater.inflate(R.layout.player_list, null);
                    LinearLayout container=convertView.findViewById(R.id.player_container);
                    TextView bowler=convertView.findViewById(R.id.player_name);
                    TextView overs=convertView.findViewById(R.id.runs_overs);
                    TextView maidens=convertView.findViewById(R.id.balls_maidens);
                    TextView outstatus=convertView.findViewById(R.id.outstatus);
                    TextView runs=convertView.findViewById(R.id.fours_runs);
                    TextView wickets=convertView.findViewById(R.id.sixes_wickets);
                    TextView economy=convertView.findViewById(R.id.strikerate_economy);
                    // The bowler row reuses the player_list layout, whose dismissal line never
                    // applies here.
                    outstatus.setVisibility(View.GONE);
                    Bowler bowl=teamInnings.bowlers.get(childPosition-2-teamInnings.batsmen.size());
                    bowler.setText(bowl.bowlerName);
                    runs.setText(bowl.run);
                    overs.setText(bowl.overs);
                    maidens.setText(bowl.maiden);
                    wickets.setText(bowl.wickets);
                    economy.setText(bowl.economyRate);
                    container.setBackgroundColor(Color.argb(208,0,0,0));
                    // Shading parity counts from n: with n = 4, position 6 (6-4 = 2) stays dark
                    // and 7 (odd) gets the lighter shade.
                    if(bowl.run=="R") container.setBackgroundColor(Color.BLACK);
                    else if ((childPosition-teamInnings.batsmen.size())%2==1) container.setBackgroundColor(Color.argb(208, 30,30,30));
                    convertView.setPadding(20,0,20,0);
                    // The bowlers end the group, so isLastChild marks their final row for the
                    // rounded bottom.
                    if(isLastChild){
                        if ((childPosition-teamInnings.batsmen.size())%2==1) {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround2);
                            container.setBackground(d);
                        } else {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround);
                            container.setBackground(d);
                        }
                    }
                    playerHolder.player=bowler;
                    playerHolder.container=container;
                    playerHolder.strikerate_economy=economy;
                    playerHolder.balls_maidens=maidens;
                    playerHolder.runs_overs=overs;
                    playerHolder.fours_runs=runs;
                    playerHolder.sixes_wickets=wickets;
                    playerHolder.outstatus=outstatus;
                    convertView.setTag(playerHolder);
                    if(playerHolder.container.getPaddingBottom()!=12) {
                        playerHolder.container.setPadding(15, 12, 15, 12);
                    }
                }
            }
            else{
                // A recycled view still shows its previous row's text, visibility and background,
                // so every property is set again here.
                if(childPosition == 0 || childPosition == innings[groupPosition].batsmen.size() + 1){
                    TextView teamname=((TeamHolder)convertView.getTag()).teamname;
                    teamname.setText((childPosition==0)?"Batting team":"Bowling Team");
                    teamname.setGravity(Gravity.CENTER_HORIZONTAL);
                    convertView.setPadding(20,15,20,0);
                    Drawable d=getResources().getDrawable(R.drawable.topround);
                    teamname.setBackground(d);
                    teamname.setPadding(0,8,0,8);
                }

                else if(childPosition <= innings[groupPosition].batsmen.size()){
                    playerHolder=(PlayerHolder)convertView.getTag();
                    Batsman bat=teamInnings.batsmen.get(childPosition-1);
                    if(bat.outstatus=="") playerHolder.outstatus.setVisibility(View.GONE);
                    else playerHolder.outstatus.setVisibility(View.VISIBLE);
                    // Setting a colour replaces any rounded drawable this recycled view kept from
                    // being a last row, before the shading and last-row checks run.
                    playerHolder.container.setBackgroundColor(Color.argb(208,0,0,0));
                    playerHolder.player.setText(bat.playerName);
                    playerHolder.runs_overs.setText(bat.run);
                    playerHolder.balls_maidens.setText(bat.balls);
                    playerHolder.fours_runs.setText(bat.fours);
                    playerHolder.sixes_wickets.setText(bat.sixes);
                    playerHolder.outstatus.setText(bat.outstatus);
                    playerHolder.strikerate_economy.setText(bat.strikeRate);
                    if(bat.run=="R") playerHolder.container.setBackgroundColor(Color.BLACK);
                    else if (childPosition%2==0) playerHolder.container.setBackgroundColor(Color.argb(208, 30, 30, 30));

                    if(childPosition==innings[groupPosition].batsmen.size()) {
                        if (childPosition % 2 == 0) {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround2);
                            playerHolder.container.setBackground(d);
                        } else {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround);
                            playerHolder.container.setBackground(d);
                        }
                    }
                    if(playerHolder.container.getPaddingBottom()!=12) {
                        playerHolder.container.setPadding(15, 12, 15, 12);
                    }

                }
                else{
                    // The recycled bowler row fills the same holder fields in the bowler column
                    // order used when it was first built.
                    playerHolder=(PlayerHolder)convertView.getTag();
                    Bowler bowl=teamInnings.bowlers.get(childPosition-2-teamInnings.batsmen.size());
                    playerHolder.player.setText(bowl.bowlerName);
                    playerHolder.fours_runs.setText(bowl.run);
                    playerHolder.runs_overs.setText(bowl.overs);
                    playerHolder.balls_maidens.setText(bowl.maiden);
                    playerHolder.sixes_wickets.setText(bowl.wickets);
                    playerHolder.strikerate_economy.setText(bowl.economyRate);

                    playerHolder.outstatus.setVisibility(View.GONE);
                    playerHolder.container.setBackgroundColor(Color.argb(224,0,0,0));
                    if(bowl.run=="R") playerHolder.container.setBackgroundColor(Color.BLACK);
                    else if ((childPosition-teamInnings.batsmen.size())%2==1) playerHolder.container.setBackgroundColor(Color.argb(224, 30, 30, 30));

                    convertView.setPadding(20,0,20,0);

                    // As on a fresh view, only the group's final row gets the rounded bottom,
                    // picked by the parity counted from n.
                    if(isLastChild){
                        if ((childPosition-teamInnings.batsmen.size())%2==1) {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround2);
                            playerHolder.container.setBackground(d);
                        } else {
                            Drawable d = getResources().getDrawable(R.drawable.bottomround);
                            playerHolder.container.setBackground(d);
                        }
                    }

                    if(playerHolder.container.getPaddingBottom()!=12) {
                        playerHolder.container.setPadding(15, 12, 15, 12);
                    }

                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
