/*
 * Shows a live cricket scoreboard for one match inside a Fragment, reading the match node both
 * once over HTTP through Volley and continuously through a Firebase Realtime Database listener.
 * Both sources write into the same String fields, and loadScoreboard or loadScoreboardTest then
 * copy those fields into views in the host activity, derive the overs, the run rates and the
 * session figures, and queue text-to-speech announcements and interstitial ads. refreshKey must
 * run first: it selects the match and points dr at its node. The listener can only be attached
 * once dr is set. onResume rebuilds the speech engine and ads and reattaches the listener, while
 * onPause detaches it and shuts speech down. Announcements compare each render with the previous
 * one, so speech fires on changes rather than on every update.
 */
package com.app.livecricketapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class scoreBoard extends Fragment {
    /**
     * Log tag used by the Log.d calls in the render and ad methods.
     */
    String TAG="scoreBoard.java";
    /**
     * Chooses the render path: 1 uses initVELTEST and loadScoreboardTest and shows the draw and
     * second-team rate layouts, and any other value uses initVEL and loadScoreboard. It starts at
     * 2 and is overwritten by each refreshKey call.
     */
    int type=2;

    /**
     * Raw text values of the match node, filled by refreshKey placeholders, the HTTP response or a
     * database snapshot. They must be non-null before a render runs. session2, score and ballsdone
     * must parse as integers whenever session2 is not "0", and needrun and remaining_balls must
     * parse in the second innings.
     */
    String rate,comment,comment2,rate_team,active_player,player1,player2,player1_run,player2_run,player1_balls,player2_balls,bowler,lastballs,session_team,session_over,session,session2,ballsdone,currentball,inning,needrun,score,remaining_balls,wicket,lastWicket,rate2;
    /**
     * Second-team and draw rates, filled only by the initVELTEST listener and shown only by
     * loadScoreboardTest.
     */
    String rateT,rateD,rateT2,rateD2,rate_team2;
    String matchTitle;


    /**
     * Normalised (trimmed, upper-cased) ball text of the previous render. Each render copies
     * thisball here before recomputing thisball, and speech and ads fire only when the two differ.
     */
    String lastball="";
    String thisball="";
    /**
     * Session values of the current and previous render. The session announcement plays only when
     * new_ss1 differs from old_ss1.
     */
    String new_ss1="",new_ss2="",old_ss1="",old_ss2="";
    /**
     * Speech toggles and the language flag, read from the "speech" preferences in initSpeech and
     * updated by the switch and toggle listeners it installs.
     */
    boolean ballUpdateSpeechOn;
    boolean sessionSpeechOn;
    /**
     * Key of the selected match under "scoreboards". It is empty until refreshKey sets it.
     */
    String currentKey=null;
    /**
     * Volley queue for the one-shot fetch. Requests are tagged with the fragment's Context, so
     * refreshKey can cancel those still pending.
     */
    RequestQueue queue;
    /**
     * dr is the database node of the current match, and vel is the listener built by initVEL or
     * initVELTEST. listenersOn records whether vel is currently attached to dr, so it is not added
     * twice.
     */
    DatabaseReference dr;
    ValueEventListener vel;
    boolean listenersOn=false;
    /**
     * adRunnable holds the most recent delayed interstitial task from showad. Earlier tasks stay
     * queued on adHandler until they run or onPause clears them.
     */
    Runnable runnable , adRunnable;
    Handler adHandler;
    /**
     * True selects the Hindi locale, the slower speech rate and the Hindi phrase set in the
     * announcement branches.
     */
    boolean langHindi;

    /**
     * Speech engine. It is rebuilt on every resume and on every language switch, and it is shut
     * down in onPause.
     */
    TextToSpeech tts;

    /**
     * Interstitial ad, recreated on each resume. requestNewInterstitial loads it, and showad
     * displays it.
     */
    InterstitialAd mInterstitialAd;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty key, so currentKey is never null when refreshMatch builds its path.
        currentKey="";
        // Uses the activity as the Context, so the queue is created here once per fragment
        // instance.
        queue =Volley.newRequestQueue(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without attaching it. The render methods then look views up through
        // getActivity(), not through this view.
        View v= inflater.inflate(R.layout.fragment_score_board,container,false);
        flag=true;
        return v;
    }

    /**
     * Creates a speech engine only when none exists, then loads the three preferences, mirrors
     * them onto the activity's switches and language toggle, and installs listeners that persist
     * changes and update the fields. It runs on every resume and every refreshKey, and each call
     * replaces the listeners on the same views.
     */
    private void initSpeech(){
        if(tts==null){
        // onInit runs later, once the engine is ready, so it reads langHindi at that moment rather
        // than at construction time.
        tts=new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if(i!=TextToSpeech.ERROR) {
                    if(langHindi) {
                        // Hindi is requested through a bare "hi" locale, and the 0.85 rate slows
                        // speech only in this branch.
                        int result = tts.setLanguage(new Locale("hi"));
                        tts.setSpeechRate(0.85f);
                        // If the device has no Hindi voice data or does not support Hindi, speech
                        // falls back to English while langHindi stays true, so the Hindi phrases
                        // are still sent to the engine.
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts.setLanguage(Locale.ENGLISH);
                        }
                    }
                    else {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                }
                else
                {
                    // If the engine fails to initialise, retry after 2 s. initSpeech only builds a
                    // new engine when tts is null, so the current one is shut down and dropped
                    // first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tts.shutdown();
                            tts=null;
                            initSpeech();
                        }
                    },2000);
                }

            }
        });}

        // All three preferences default to true, so a first run gets Hindi with both ball and
        // session announcements on.
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("speech", Context.MODE_PRIVATE);
        ballUpdateSpeechOn=sharedPreferences.getBoolean("ballUpdateSpeechOn",true);
        sessionSpeechOn=sharedPreferences.getBoolean("sessionSpeechOn",true);
        langHindi=sharedPreferences.getBoolean("lang",true);
        // Only the true case is pushed to the switch; when the preference is false, the switch
        // keeps whatever state it already had.
        if(ballUpdateSpeechOn)
            ((Switch)getActivity().findViewById(R.id.ballUpdateSpeechSwitch)).setChecked(true);
        if(sessionSpeechOn)
            ((Switch)getActivity().findViewById(R.id.sessionUpdateSpeechSwitch)).setChecked(true);

        ToggleButton langToggle=getActivity().findViewById(R.id.langToggle);
        if(langHindi)
            langToggle.setChecked(true);
        else
            langToggle.setChecked(false);

        langToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // commit writes synchronously, so the stored value matches the field before the
                // engine is rebuilt below.
                SharedPreferences.Editor e=sharedPreferences.edit();
                e.putBoolean("lang",b);
                langHindi=b;
                e.commit();

                // Switching language builds a new engine so the new locale is applied in onInit.
                // The previous engine is shut down first.
                tts.shutdown();
                // The replacement engine gets no retry on an ERROR status, unlike the one built at
                // the top of initSpeech.
                tts=new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int i) {
                if(i!=TextToSpeech.ERROR) {
                    if(langHindi) {
                        int result = tts.setLanguage(new Locale("hi"));
                        tts.setSpeechRate(0.85f);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts.setLanguage(Locale.ENGLISH);
                        }
                    }
                    else {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                }
                    }
                });
            }
        });

        ((Switch)getActivity().findViewById(R.id.ballUpdateSpeechSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches write the switch state to storage and to the field, and
                // loadScoreboard reads the field on the next ball change.
                if(b) {
                    SharedPreferences.Editor e=sharedPreferences.edit();
                    e.putBoolean("ballUpdateSpeechOn",true);
                    ballUpdateSpeechOn=true;
                    e.commit();
                }
                else {

                    SharedPreferences.Editor e=sharedPreferences.edit();
                    e.putBoolean("ballUpdateSpeechOn",false);
                    ballUpdateSpeechOn=false;
                    e.commit();

                }
            }
        });

        ((Switch)getActivity().findViewById(R.id.sessionUpdateSpeechSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The session switch gates the spoken session lines in both render methods, and
                // its state is stored under "sessionSpeechOn".
                if(b) {
                    SharedPreferences.Editor e=sharedPreferences.edit();
                    e.putBoolean("sessionSpeechOn",true);
                    sessionSpeechOn=true;
                    e.commit();
                }
                else {

                    SharedPreferences.Editor e=sharedPreferences.edit();
                    e.putBoolean("sessionSpeechOn",false);
                    sessionSpeechOn=false;
                    e.commit();

                }
            }
        });
    }

    /**
     * Starts an asynchronous load into mInterstitialAd, so onResume must have created that object
     * first. The result is checked later through isLoaded in showad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Runs on every resume, because onPause shuts the engine down. A new engine is assigned here
     * after initSpeech has returned, so the one initSpeech may have made is shut down and replaced.
     */
    @Override
    public void onResume() {
        // Initialises the Mobile Ads SDK on each resume before the banner and interstitial
        // requests below.
        MobileAds.initialize(getContext(),"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Besides making a speech engine if needed, this loads the speech preferences and wires
        // the switches before any render can read them.
        initSpeech();

        // The banner view belongs to the activity layout and is reloaded on every resume.
        AdView mAdView = getActivity().findViewById(R.id.ad);
       AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        // A failed load triggers another request right away, with no delay or limit, so each
        // failure restarts loading.
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(int i) {
                requestNewInterstitial();
                super.onAdFailedToLoad(i);
            }

        });

        // Created here on the UI thread, so the delayed ad tasks run there. onPause clears its
        // queue.
        adHandler=new Handler();
        // The engine from initSpeech is discarded for this one. The new onInit applies the
        // language that langHindi holds once the engine is ready.
        tts.shutdown();
        tts=new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if(i!=TextToSpeech.ERROR) {
                    if(langHindi) {
                        int result = tts.setLanguage(new Locale("hi"));
                        tts.setSpeechRate(0.85f);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts.setLanguage(Locale.ENGLISH);
                        }
                    }
                    else {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                }
            }
        });

        // Attaches the live listener only once. listenersOn is cleared in onPause and in refreshKey
        // whenever they detach it.
        if(!listenersOn) {
            try {

                // The listener is built before the attach at the end of this block. The render
                // beforehand shows whatever the fields already hold.
                if (type == 1) {
                    initVELTEST();
                    loadScoreboardTest();
                } else {
                    loadScoreboard();
                    initVEL();
                }
                // dr is set only by refreshMatch. Before the first refreshKey it is null and this
                // throws, and the empty catch leaves listenersOn false so a later resume tries
                // again. The same catch swallows parse errors from the initial loadScoreboard
                // call.
                dr.addValueEventListener(vel);
                listenersOn = true;
            }
            catch (Exception e){

            }
        }

        // The superclass call comes last, after all the setup above.
        super.onResume();
    }

    /**
     * Selects a match: stores the key and type, and when the fragment is attached, detaches the
     * old listener, resets every field to placeholders, renders them, resets speech, cancels
     * pending fetches, then fetches and listens to the new node. When detached, only the key and
     * type change, and nothing is fetched.
     */
    public void refreshKey (String key,int type)
    {
        currentKey=key;
        this.type=type;
        if(getActivity()!=null)
        {
            if (dr != null && vel != null) {
                // listenersOn is cleared together with the removal so that the check further down
                // attaches a listener for the new key.
                listenersOn = false;
                dr.removeEventListener(vel);
            }
            // The placeholders let the render run before data arrives. session2 "0" hides the
            // session block, an empty remaining count shows "0" with a blank required rate, and
            // ballsdone "0" gives 0/0.0, which is NaN; Math.round turns NaN into 0, so the run
            // rate shows 0.0 and the overs show 0.0.
            comment="\n\nLoading \n\n\n";
            comment2="";
            rate="";rate2="";
            rate_team="";
            active_player="";
            player1="";
            player2="";
            player1_run="";
            player2_run="";
            player1_balls="";
            player2_balls="";
            bowler="";
            lastballs="";
            session_team="";
            // The numeric placeholders use "0" rather than an empty string, because the render
            // parses session2, score and ballsdone as integers.
            session_over="0";
            session="0";
            session2="0";
            ballsdone="0";
            inning="0";
            needrun="0";
            score="0";
            currentball="0";
            remaining_balls="0";
            wicket="0";
            lastWicket="";
            // For type 1 this also makes the draw and second-team layouts visible, since
            // loadScoreboard sets their visibility from type.
            loadScoreboard();

            // The placeholder render above may have queued an announcement for the "0" ball, and
            // stop discards it. initSpeech then reloads the preferences and rewires the switches.
            tts.stop();
            initSpeech();

            // The tag matches the setTag call in refreshMatch, so a slow response for the previous
            // match cannot overwrite the reset fields.
            queue.cancelAll(getContext());
            // This must run before the attach below, because refreshMatch is what points dr at the
            // new key.
            refreshMatch();

            if(!listenersOn) {
                try {
                if (type == 1) {
                    initVELTEST();
                    loadScoreboardTest();

                } else {
                    // The placeholders are rendered a second time. lastball and thisball are both
                    // "0" by now, so no speech repeats.
                    loadScoreboard();
                    initVEL();
                }
                dr.addValueEventListener(vel);
                listenersOn = true;
                }
                catch (Exception e){

                }
            }

        }

    }

    /**
     * Points dr at scoreboards/<currentKey> and issues a one-shot GET of the same node as JSON.
     * The response only fills the fields and triggers no render, so the values become visible with
     * the next listener update or render. A missing key throws JSONException partway through,
     * leaving earlier fields updated and later ones unchanged.
     */
    public void refreshMatch()
    {
    // The key is captured in a final local, and the URL uses that copy.
    final String key=currentKey;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    dr = database.getReference().child("scoreboards").child(currentKey);
    // The base URL comes from the "scoreboard.db" system property, with a fixed fallback. For key
    // "m1" the path is /scoreboards/m1.json, the REST form of the node dr points at.
    String url=System.getProperty("scoreboard.db","https://scoreboard-db.example")+"/scoreboards/"+key+".json";
    JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(url , null, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            try {

                comment=response.getString("comment");
                rate=response.getString("rate");
                rate2=response.getString("rate2");
                rate_team=response.getString("rate_team");
                active_player=response.getString("active_player");
                player1=response.getString("player1");
                player2=response.getString("player2");
                player1_run=response.getString("player1_run");
                player2_run=response.getString("player2_run");
                player1_balls=response.getString("player1_balls");
                player2_balls=response.getString("player2_balls");
                bowler=response.getString("bowler");
                lastballs=response.getString("lastballs");
                // Several JSON keys differ from the field names: comment2 reads "comment2_new",
                // session_over reads "session_overs" and remaining_balls reads "remainingballs".
                comment2=response.getString("comment2_new");
                comment=response.getString("comment");
                session_team=response.getString("session_team");
                session_over=response.getString("session_overs");
                session=response.getString("session");
                session2=response.getString("session2");
                ballsdone=response.getString("ballsdone");
                currentball=response.getString("currentball");
                inning=response.getString("inning");
                needrun=response.getString("needrun");
                score=response.getString("score");
                remaining_balls=response.getString("remainingballs");
                wicket=response.getString("wicket");
                lastWicket=response.getString("lastWicket");



            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The toast is skipped when the response arrives after the fragment has detached.
            if(getContext()!=null)
                Toast.makeText(getContext(),"Internet Error",Toast.LENGTH_SHORT).show();
        }
    });
    // Tagging with the Context lets refreshKey and queue.cancelAll drop every request from this
    // fragment.
    jsonObjectRequest.setTag(getContext());
    queue.add(jsonObjectRequest);
}

/**
 * Builds, but does not attach, the listener for the standard path. Each snapshot copies the listed
 * children into the fields and then renders. Every child must exist, because a missing one returns
 * null from getValue and toString then throws inside the callback.
 */
public void initVEL()
{
    vel=new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            // toString turns stored numbers into text; for example, a stored 120 becomes "120",
            // which the render can parse.
            comment=dataSnapshot.child("comment").getValue().toString();
            rate=dataSnapshot.child("rate").getValue().toString();
            rate2=dataSnapshot.child("rate2").getValue().toString();
            rate_team=dataSnapshot.child("rate_team").getValue().toString();
            active_player=dataSnapshot.child("active_player").getValue().toString();
            player1=dataSnapshot.child("player1").getValue().toString();
            player2=dataSnapshot.child("player2").getValue().toString();
            player1_run=dataSnapshot.child("player1_run").getValue().toString();
            player2_run=dataSnapshot.child("player2_run").getValue().toString();
            player1_balls=dataSnapshot.child("player1_balls").getValue().toString();
            player2_balls=dataSnapshot.child("player2_balls").getValue().toString();
            bowler=dataSnapshot.child("bowler").getValue().toString();
            lastballs=dataSnapshot.child("lastballs").getValue().toString();
            comment2=dataSnapshot.child("comment2_new").getValue().toString();
            comment=dataSnapshot.child("comment").getValue().toString();
            session_team=dataSnapshot.child("session_team").getValue().toString();
            session_over=dataSnapshot.child("session_overs").getValue().toString();
            session=dataSnapshot.child("session").getValue().toString();
            session2=dataSnapshot.child("session2").getValue().toString();
            ballsdone=dataSnapshot.child("ballsdone").getValue().toString();
            currentball=dataSnapshot.child("currentball").getValue().toString();
            inning=dataSnapshot.child("inning").getValue().toString();
            needrun=dataSnapshot.child("needrun").getValue().toString();
            score=dataSnapshot.child("score").getValue().toString();
            remaining_balls=dataSnapshot.child("remainingballs").getValue().toString();
            wicket=dataSnapshot.child("wicket").getValue().toString();
            lastWicket=dataSnapshot.child("lastWicket").getValue().toString();


            loadScoreboard();

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
}

    /**
     * Same as initVEL, plus five rate children for the extended layout, with rendering through
     * loadScoreboardTest. These children must also be present.
     */
    public void initVELTEST()
    {
        vel=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                comment=dataSnapshot.child("comment").getValue().toString();
                rate=dataSnapshot.child("rate").getValue().toString();
                rate2=dataSnapshot.child("rate2").getValue().toString();
                rate_team=dataSnapshot.child("rate_team").getValue().toString();
                active_player=dataSnapshot.child("active_player").getValue().toString();
                player1=dataSnapshot.child("player1").getValue().toString();
                player2=dataSnapshot.child("player2").getValue().toString();
                player1_run=dataSnapshot.child("player1_run").getValue().toString();
                player2_run=dataSnapshot.child("player2_run").getValue().toString();
                player1_balls=dataSnapshot.child("player1_balls").getValue().toString();
                player2_balls=dataSnapshot.child("player2_balls").getValue().toString();
                bowler=dataSnapshot.child("bowler").getValue().toString();
                lastballs=dataSnapshot.child("lastballs").getValue().toString();
                comment2=dataSnapshot.child("comment2_new").getValue().toString();
                comment=dataSnapshot.child("comment").getValue().toString();
                session_team=dataSnapshot.child("session_team").getValue().toString();
                session_over=dataSnapshot.child("session_overs").getValue().toString();
                session=dataSnapshot.child("session").getValue().toString();
                session2=dataSnapshot.child("session2").getValue().toString();
                ballsdone=dataSnapshot.child("ballsdone").getValue().toString();
                currentball=dataSnapshot.child("currentball").getValue().toString();
                inning=dataSnapshot.child("inning").getValue().toString();
                needrun=dataSnapshot.child("needrun").getValue().toString();
                score=dataSnapshot.child("score").getValue().toString();
                remaining_balls=dataSnapshot.child("remainingballs").getValue().toString();
                wicket=dataSnapshot.child("wicket").getValue().toString();
                lastWicket=dataSnapshot.child("lastWicket").getValue().toString();

                // These five are read only here, so on the standard path the fields keep their
                // previous values.
                rateT=dataSnapshot.child("rateT").getValue().toString();
                rateT2=dataSnapshot.child("rateT2").getValue().toString();
                rateD=dataSnapshot.child("rateD").getValue().toString();
                rateD2=dataSnapshot.child("rateD2").getValue().toString();
                rate_team2=dataSnapshot.child("rate_team2").getValue().toString();


                loadScoreboardTest();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    /**
     * Copies the fields into the activity's views, derives the overs, the run rates and the
     * session figures, then queues the ad and speech reactions to what changed since the last
     * render. It needs an attached activity and non-null fields. A NumberFormatException from the
     * session or required-rate parsing escapes to the caller.
     */
    public void loadScoreboard()
    {
        // The previous values are saved before anything can throw, so an exception later in this
        // method still advances lastball and old_ss1 while thisball and new_ss1 keep their old
        // values.
        lastball=thisball;
        old_ss1=new_ss1;
        old_ss2=new_ss2;

        // Only this method toggles the extended rate layouts; loadScoreboardTest fills them but
        // leaves their visibility unchanged.
        if(type==1)
        {
            getActivity().findViewById(R.id.bhavDrawLayout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.bhavTeam2Layout).setVisibility(View.VISIBLE);

        }
        else
        {
            getActivity().findViewById(R.id.bhavDrawLayout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.bhavTeam2Layout).setVisibility(View.GONE);
        }

        ((TextView)getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView)getActivity().findViewById(R.id.bhavLeft)).setText(rate);
        ((TextView)getActivity().findViewById(R.id.bhavRight)).setText(rate2);

        ((TextView)getActivity().findViewById(R.id.rateTeam)).setText(rate_team);

        // The active player always goes in the first row with a " *" suffix. If active_player
        // equals player2, the rows swap: player2 and its runs and balls go on top, and player1
        // goes underneath.
        if(active_player.equals(player1))
        {
            ((TextView)getActivity().findViewById(R.id.player1)).setText(player1+" *");
            ((TextView)getActivity().findViewById(R.id.player2)).setText(player2);
            ((TextView)getActivity().findViewById(R.id.player1_run)).setText(player1_run);
            ((TextView)getActivity().findViewById(R.id.player2_run)).setText(player2_run);
            ((TextView)getActivity().findViewById(R.id.player1_balls)).setText(player1_balls);
            ((TextView)getActivity().findViewById(R.id.player2_balls)).setText(player2_balls);
        }
        else
        {
            ((TextView)getActivity().findViewById(R.id.player2)).setText(player1);
            ((TextView)getActivity().findViewById(R.id.player1)).setText(player2+" *");
            ((TextView)getActivity().findViewById(R.id.player1_run)).setText(player2_run);
            ((TextView)getActivity().findViewById(R.id.player2_run)).setText(player1_run);
            ((TextView)getActivity().findViewById(R.id.player1_balls)).setText(player2_balls);
            ((TextView)getActivity().findViewById(R.id.player2_balls)).setText(player1_balls);
        }

        ((TextView)getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView)getActivity().findViewById(R.id.thisover)).setText(lastballs);
        ((TextView)getActivity().findViewById(R.id.comment2)).setText(comment2);
        ((TextView)getActivity().findViewById(R.id.scorelabel)).setText(session_team);
        // "0" means no session is running, and the session block is hidden. A value that is not an
        // integer throws here.
        if(Integer.parseInt(session2)==0)
        {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        }
        else
        {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);
            ((TextView)getActivity().findViewById(R.id.session_overs)).setText(session_over);
            ((TextView)getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView)getActivity().findViewById(R.id.overRight)).setText(session2);

            // Runs still needed to reach the session figure; for example, session2 "85" with score
            // "72" gives 13.
            int sessionPassRun=Integer.parseInt(session2)-Integer.parseInt(score);

            // keep only the digits and the dot of the session overs text
            String sessionOvers="";
            for(int i=0;i<session_over.length();i++)
            {
                // Keeps the digits and the dot, so "10.2 over" becomes "10.2": 10 overs and 2 balls.
                if(session_over.charAt(i)>='0' && session_over.charAt(i)<='9' || session_over.charAt(i)=='.')
                    sessionOvers+=session_over.charAt(i);
            }

            // Balls left in the session: whole session overs times 6 plus the balls after the dot,
            // minus the balls already bowled. For example, "10 over" gives 10*6 = 60, and 47
            // balls done gives 13; "10.2" gives 62. If session_over has no digits, parsing throws.
            double sessionOversValue=Double.parseDouble(sessionOvers);
            // Rounding before taking %10 makes the tenths digit come from the nearest whole
            // number, so a product that lands just below 102 for "10.2" still yields 2 balls.
            int sessionPassBalls=(int)sessionOversValue*6+(int)Math.round(sessionOversValue*10)%10-Integer.parseInt(ballsdone);

            ((TextView)getActivity().findViewById(R.id.sessionPassLeft)).setText(sessionPassBalls+"");
            ((TextView)getActivity().findViewById(R.id.sessionPassRight)).setText(sessionPassRun+"");

        }
        ((TextView)getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);

        // This is reached only when the session block did not throw, so a failed parse leaves the
        // session snapshot unchanged.
        new_ss1=session;
        new_ss2=session2;

        // For example, ballsdone "47" gives overs "7.5", and score "72" gives 72 / 7.8333 =
        // 9.1915, shown as 9.19. A non-numeric value is caught here and leaves both views with
        // their earlier text.
        try {
            int totalballs=Integer.parseInt(ballsdone);
            String overs=""+totalballs/6+"."+totalballs%6;
            double runRate=(( Double.parseDouble(score) ) / (totalballs/6.0));
            double roundedRunRate=Math.round(runRate*100.0)/100.0;
            ((TextView)getActivity().findViewById(R.id.crr)).setText(""+roundedRunRate);
            ((TextView)getActivity().findViewById(R.id.overs)).setText(overs);
        }catch (Exception e){}


        // A one-character ball value, such as a run count, gets the large 40 sp text, while longer
        // labels like "WIDE" use 18 sp.
        if(currentball.trim().length()==1)
            ((TextView)getActivity().findViewById(R.id.ball)).setTextSize(40);
        else
            ((TextView)getActivity().findViewById(R.id.ball)).setTextSize(18);
        ((TextView)getActivity().findViewById(R.id.ball)).setText(currentball);
        // In the first innings there is no target, so need shows "-" and the required-rate layout
        // is hidden but still takes its space.
        if(inning.equals("1")) {

            ((TextView)getActivity().findViewById(R.id.need)).setText("-");
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);
        }
        else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView)getActivity().findViewById(R.id.need)).setText(needrun+"/"+remaining_balls);
            // The string check avoids dividing by zero balls; for example, needrun "30" with
            // remaining "24" gives 30 / 4 = 7.5.
            if(!remaining_balls.equals("0")) {
                double requiredRate= (Double.parseDouble(needrun)/(Double.parseDouble(remaining_balls)/6));
                requiredRate=Math.round(requiredRate*100.0)/100.0;
                ((TextView)getActivity().findViewById(R.id.rr)).setText(""+requiredRate);
            }
            else
                ((TextView)getActivity().findViewById(R.id.rr)).setText("");
        }
        ((TextView)getActivity().findViewById(R.id.score)).setText(score+"/"+wicket);

        // Stored normalised, so the change checks below ignore case and surrounding spaces.
        thisball=currentball.trim().toUpperCase();

        // Fires only on the transition into OVER, so a repeated OVER update does not speak the
        // score again or queue another ad. In this method the score announcement ignores
        // ballUpdateSpeechOn.
        if(thisball.equals("OVER") && !(lastball.equals("OVER"))) {
            if(!langHindi)
            tts.speak("" + score + " runs for " + wicket + " wickets", TextToSpeech.QUEUE_ADD, null);
            else tts.speak(""+score+" रन पर " + wicket + " विकेट ", TextToSpeech.QUEUE_ADD, null);

            // The ad task is posted 3 s later, and showad waits another 2 s, so the interstitial
            // appears about 5 s after the OVER update.
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    showad();
                }
            };
            adHandler.postDelayed(r,3000);
        }

        // A new WICKET goes straight to showad, so the ad follows after its 2 s delay.
        if(thisball.equals("WICKET") && !(lastball.equals("WICKET"))) {
        showad();
        }

       // QUEUE_ADD appends to the engine's queue, so announcements from quick successive updates
       // play in order rather than cutting each other off.
       if(langHindi) {
           // Most branches compare currentball without trimming, so padded text such as " WIDE"
           // falls through to the last branch, which reads the raw text aloud. The last three
           // named cases match exact, case-sensitive text.
           if (!lastball.equals(thisball) && ballUpdateSpeechOn) {
               Log.d(TAG, "onResponse: Ball Update Speech ON");
               if (currentball.toUpperCase().equals("WIDE"))
                   tts.speak("वाइड आया वाइड", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("BALL"))
                   tts.speak("बॉल चालु बॉल", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().trim().equals("WICKET"))
                   tts.speak("विकेट गया विकेट", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("NO BALL"))
                   tts.speak("नो बॉल है नो बॉल", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("4"))
                   tts.speak("चोका आया चोका", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("1"))
                   tts.speak("सिंगल आया सिंगल", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("2"))
                   tts.speak("डबल आया डबल", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("3"))
                   tts.speak("3 रन आया 3 रन", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("6"))
                   tts.speak("छक्का आया छक्का", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("RUKA"))
                   tts.speak("बॉलर रुका है बॉलर रुका है", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("FASTER AAYA"))
                   tts.speak("फास्टर आया फास्टर", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                   tts.speak("स्पिनर आया स्पिनर", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("0"))
                   tts.speak("खाली खाली खाली", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.equals("Player Injured"))
                   tts.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.equals("Players Entering"))
                   tts.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.equals("Drizzle"))
                   tts.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है", TextToSpeech.QUEUE_ADD, null);
               else
                   tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);

           }

           // Announces a changed, non-zero session as the session value, a 300 ms pause, then
           // session2; for example, "45", pause, "47".
           if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && sessionSpeechOn) {
               Log.d(TAG, "onResponse: Session Speech ON");
               tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
               tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
               tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
           }
       }

       else
       {
           // The English set has no cases for the three exact-text events of the Hindi set, so
           // those are read out as their raw text.
           if (!lastball.equals(thisball) && ballUpdateSpeechOn) {
               if (currentball.toUpperCase().equals("WIDE"))
                   tts.speak("Wide Wide Wide", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("BALL"))
                   tts.speak("Ball Start Ball", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().trim().equals("WICKET"))
                   tts.speak("Wicket Wicket Wicket", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("NO BALL"))
                   tts.speak("No Ball No Ball", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("4"))
                   tts.speak("Four Four Four", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("1"))
                   tts.speak("Single Single Single", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("2"))
                   tts.speak("Double Double Double", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("3"))
                   tts.speak("Triple Triple Triple", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.trim().equals("6"))
                   tts.speak("Six Six Six", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("RUKA"))
                   tts.speak("Bowler Stopped", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("FASTER AAYA"))
                   tts.speak("Fast Bowler", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                   tts.speak("Spinner", TextToSpeech.QUEUE_ADD, null);
               else if (currentball.toUpperCase().equals("0"))
                   tts.speak("Dot Ball Dot Ball", TextToSpeech.QUEUE_ADD, null);
               else
                   tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);

           }

           // The session announcement is the same as in the Hindi branch, because the values are
           // spoken as they are.
           if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && sessionSpeechOn) {
               Log.d(TAG, "onResponse: Session Speech ON");
               tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
               tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
               tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
           }
       }

    }

    /**
     * Shows the interstitial after 2 s if one has loaded, then starts loading the next one. If
     * none is loaded, this chance is skipped. adHandler is created in onResume, so this must not
     * run before it.
     */
    private void showad()
    {
        // Only the latest task is kept in the field. Tasks posted earlier remain on adHandler and
        // each shows an ad if one has loaded by then.
        adRunnable=new Runnable() {
            @Override
            public void run() {
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // The flag on MainActivity is set only when an ad is actually shown.
                    MainActivity.adLoad = true;
                    // Loading the next ad right after showing this one gives a later OVER or
                    // WICKET a chance to find one ready.
                    requestNewInterstitial();
                    Log.d(TAG, "showad: ad is loaded");
                }
                else
                {
                    Log.d(TAG, "showad: Ad is not loaded");
                }
            }
        };

        adHandler.postDelayed(adRunnable,2000);
    }

    boolean flag=true;
    @Override
    public void onPause() {
        // listenersOn is cleared here, so the next onResume attaches the listener again.
        if(dr!=null && vel!=null) {
            dr.removeEventListener(vel);
            listenersOn=false;
        }
        // stop discards queued announcements before shutdown releases the engine, and onResume
        // builds a new one.
        tts.stop();
        tts.shutdown();
        // Pending interstitials are dropped, so none shows after the user has left.
        adHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onCreate makes a new queue for each instance of the fragment.
        queue.stop();
        super.onDestroy();
    }



    /**
     * Renders the extended layout for type 1. It differs from loadScoreboard in three ways: it
     * also fills the second-team and draw rate views, it leaves the visibility of their layouts
     * unchanged, and it speaks the end-of-over score only when ball announcements are on.
     */
    public void loadScoreboardTest()
    {
        // These snapshots drive the same change detection as in loadScoreboard, so the two render
        // paths share lastball and the session history.
        lastball=thisball;
        old_ss1=new_ss1;
        old_ss2=new_ss2;

        ((TextView)getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView)getActivity().findViewById(R.id.bhavLeft)).setText(rate);
        ((TextView)getActivity().findViewById(R.id.bhavRight)).setText(rate2);

        ((TextView)getActivity().findViewById(R.id.rateTeam)).setText(rate_team);

        ((TextView)getActivity().findViewById(R.id.bhavTeam2Left)).setText(rateT);
        ((TextView)getActivity().findViewById(R.id.bhavTeam2Right)).setText(rateT2);
        ((TextView)getActivity().findViewById(R.id.rateTeam2)).setText(rate_team2);

        ((TextView)getActivity().findViewById(R.id.bhavDrawLeft)).setText(rateD);
        ((TextView)getActivity().findViewById(R.id.bhavDrawRight)).setText(rateD2);



        if(active_player.equals(player1))
        {
            ((TextView)getActivity().findViewById(R.id.player1)).setText(player1+" *");
            ((TextView)getActivity().findViewById(R.id.player2)).setText(player2);
            ((TextView)getActivity().findViewById(R.id.player1_run)).setText(player1_run);
            ((TextView)getActivity().findViewById(R.id.player2_run)).setText(player2_run);
            ((TextView)getActivity().findViewById(R.id.player1_balls)).setText(player1_balls);
            ((TextView)getActivity().findViewById(R.id.player2_balls)).setText(player2_balls);
        }
        else
        {
            ((TextView)getActivity().findViewById(R.id.player2)).setText(player1);
            ((TextView)getActivity().findViewById(R.id.player1)).setText(player2+" *");
            ((TextView)getActivity().findViewById(R.id.player1_run)).setText(player2_run);
            ((TextView)getActivity().findViewById(R.id.player2_run)).setText(player1_run);
            ((TextView)getActivity().findViewById(R.id.player1_balls)).setText(player2_balls);
            ((TextView)getActivity().findViewById(R.id.player2_balls)).setText(player1_balls);
        }

        ((TextView)getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView)getActivity().findViewById(R.id.thisover)).setText(lastballs);
        ((TextView)getActivity().findViewById(R.id.comment2)).setText(comment2);
        ((TextView)getActivity().findViewById(R.id.scorelabel)).setText(session_team);

        // The session block follows the same rules as in loadScoreboard: "0" hides it, and a value
        // that is not an integer throws.
        if(Integer.parseInt(session2)==0)
        {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        }
        else
        {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);
            ((TextView)getActivity().findViewById(R.id.session_overs)).setText(session_over);
            ((TextView)getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView)getActivity().findViewById(R.id.overRight)).setText(session2);

            // Runs still needed to reach session2, for example 85 - 72 = 13.
            int sessionPassRun=Integer.parseInt(session2)-Integer.parseInt(score);

            // keep only the digits and the dot of the session overs text
            String sessionOvers="";
            for(int i=0;i<session_over.length();i++)
            {
                // Keeps only the digits and the dot, so "10.2 over" becomes "10.2".
                if(session_over.charAt(i)>='0' && session_over.charAt(i)<='9' || session_over.charAt(i)=='.')
                    sessionOvers+=session_over.charAt(i);
            }

            double sessionOversValue=Double.parseDouble(sessionOvers);
            // Whole overs times 6, plus the tenths digit as balls, minus the balls bowled; for
            // example, "10.2" gives 62, and 47 balls done leaves 15.
            int sessionPassBalls=(int)sessionOversValue*6+(int)Math.round(sessionOversValue*10)%10-Integer.parseInt(ballsdone);

            ((TextView)getActivity().findViewById(R.id.sessionPassLeft)).setText(sessionPassBalls+"");
            ((TextView)getActivity().findViewById(R.id.sessionPassRight)).setText(sessionPassRun+"");

        }
        ((TextView)getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);

        new_ss1=session;
        new_ss2=session2;

        // Same overs and current-rate derivation as in loadScoreboard; parse failures are
        // swallowed, and the views keep their earlier text.
        try {
            int totalballs=Integer.parseInt(ballsdone);
            String overs=""+totalballs/6+"."+totalballs%6;
            double runRate=(( Double.parseDouble(score) ) / (totalballs/6.0));
            double roundedRunRate=Math.round(runRate*100.0)/100.0;
            ((TextView)getActivity().findViewById(R.id.crr)).setText(""+roundedRunRate);
            ((TextView)getActivity().findViewById(R.id.overs)).setText(overs);
        }catch (Exception e){}


        if(currentball.trim().length()==1)
            ((TextView)getActivity().findViewById(R.id.ball)).setTextSize(40);
        else
            ((TextView)getActivity().findViewById(R.id.ball)).setTextSize(18);
        ((TextView)getActivity().findViewById(R.id.ball)).setText(currentball);

        // First innings: no target, so need shows "-" and the required-rate layout is hidden.
        if(inning.equals("1")) {

            ((TextView)getActivity().findViewById(R.id.need)).setText("-");
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);
        }
        else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView)getActivity().findViewById(R.id.need)).setText(needrun+"/"+remaining_balls);
            // The required rate is needed runs divided by remaining overs, for example 30 runs
            // from 24 balls gives 7.5. When the remaining count is "0", the view is blanked.
            if(!remaining_balls.equals("0")) {
                double requiredRate= (Double.parseDouble(needrun)/(Double.parseDouble(remaining_balls)/6));
                requiredRate=Math.round(requiredRate*100.0)/100.0;
                ((TextView)getActivity().findViewById(R.id.rr)).setText(""+requiredRate);
            }
            else
                ((TextView)getActivity().findViewById(R.id.rr)).setText("");

        }


        ((TextView)getActivity().findViewById(R.id.score)).setText(score+"/"+wicket);


        // Normalised so that the change checks below ignore case and surrounding spaces.
        thisball=currentball.trim().toUpperCase();

        if(thisball.equals("OVER") && !(lastball.equals("OVER"))) {
            // Unlike loadScoreboard, this path gates the end-of-over score on the ball-update
            // switch, while the ad is scheduled either way.
            if(ballUpdateSpeechOn)
            {

                if(!langHindi)
                    tts.speak("" + score + " runs for " + wicket + " wickets", TextToSpeech.QUEUE_ADD, null);
                else tts.speak(""+score+" रन पर " + wicket + " विकेट ", TextToSpeech.QUEUE_ADD, null);


            }

            // The ad task is posted after 3 s, and showad adds 2 s, so the ad comes about 5 s
            // after the OVER update.
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    showad();
                }
            };
            adHandler.postDelayed(r,3000);
        }

        // A new WICKET triggers showad at once, so the ad follows after its own 2 s delay.
        if(thisball.equals("WICKET") && !(lastball.equals("WICKET"))) {
            showad();
        }

        if(langHindi) {
            // Spoken only when the normalised ball text changed and ball announcements are on.
            // Untrimmed comparisons send padded text to the last branch, which reads it raw.
            if (!lastball.equals(thisball) && ballUpdateSpeechOn) {
                Log.d(TAG, "onResponse: Ball Update Speech ON");
                if (currentball.toUpperCase().equals("WIDE"))
                    tts.speak("वाइड आया वाइड", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("BALL"))
                    tts.speak("बॉल चालु बॉल", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().trim().equals("WICKET"))
                    tts.speak("विकेट गया विकेट", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("NO BALL"))
                    tts.speak("नो बॉल है नो बॉल", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("4"))
                    tts.speak("चोका आया चोका", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("1"))
                    tts.speak("सिंगल आया सिंगल", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("2"))
                    tts.speak("डबल आया डबल", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("3"))
                    tts.speak("3 रन आया 3 रन", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("6"))
                    tts.speak("छक्का आया छक्का", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("RUKA"))
                    tts.speak("बॉलर रुका है बॉलर रुका है", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("FASTER AAYA"))
                    tts.speak("फास्टर आया फास्टर", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                    tts.speak("स्पिनर आया स्पिनर", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("0"))
                    tts.speak("खाली खाली खाली", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.equals("Player Injured"))
                    tts.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.equals("Players Entering"))
                    tts.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.equals("Drizzle"))
                    tts.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है", TextToSpeech.QUEUE_ADD, null);
                else
                    tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);

            }

            // The session value and session2 are read out with a 300 ms pause between them, only
            // when the session changed and is not "0".
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && sessionSpeechOn) {
                Log.d(TAG, "onResponse: Session Speech ON");
                tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
            }
        }

        else   {
            // English phrase set. Events outside the listed cases, including the three exact-text
            // Hindi cases, are read out as their raw text.
            if (!lastball.equals(thisball) && ballUpdateSpeechOn) {
                if (currentball.toUpperCase().equals("WIDE"))
                    tts.speak("Wide Wide Wide", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("BALL"))
                    tts.speak("Ball Start Ball", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().trim().equals("WICKET"))
                    tts.speak("Wicket Wicket Wicket", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("NO BALL"))
                    tts.speak("No Ball No Ball", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("4"))
                    tts.speak("Four Four Four", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("1"))
                    tts.speak("Single Single Single", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("2"))
                    tts.speak("Double Double Double", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("3"))
                    tts.speak("Triple Triple Triple", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("6"))
                    tts.speak("Six Six Six", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("RUKA"))
                    tts.speak("Bowler Stopped", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("FASTER AAYA"))
                    tts.speak("Fast Bowler", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                    tts.speak("Spinner", TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("0"))
                    tts.speak("Dot Ball Dot Ball", TextToSpeech.QUEUE_ADD, null);
                else
                    tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);

            }

            // Same session announcement as in the Hindi branch; the values are spoken without any
            // formatting.
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && sessionSpeechOn) {
                Log.d(TAG, "onResponse: Session Speech ON");
                tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
            }
        }

    }
}
