package com.amazon.extensions.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.GetLeaderboardsResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.ProfilesClient;
import com.amazon.ags.api.profiles.RequestPlayerProfileResponse;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.amazon.ags.api.whispersync.model.SyncableAccumulatingNumber;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;
import com.amazon.ags.api.whispersync.model.SyncableNumber;
import com.amazon.ags.api.whispersync.model.SyncableNumberElement;
import com.amazon.ags.api.whispersync.model.SyncableNumberList;
import com.amazon.ags.api.whispersync.model.SyncableString;
import com.amazon.ags.api.whispersync.model.SyncableStringElement;
import com.amazon.ags.api.whispersync.model.SyncableStringList;
import com.amazon.ags.api.whispersync.model.SyncableStringSet;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The AIR native extension context bridges ActionScript calls to GameCircle leaderboards,
 * achievements, profiles and Whispersync data. Asynchronous results come back as status events
 * carrying JSON.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GameCircleExtensionContext extends FREContext {
	
	/**************************************************************
	* Global variables
	**************************************************************/
	
	/** Whether or not debug Logging is enabled. */
	public static final boolean DEBUG = false;
	
	/** The Tag that all logs of this extension have. */
	public static final String TAG = "[GCircleEx]";

	/** The AIR Activity. */
	public Activity activity = null;
	
	/** The FREContext for this ExtensionContext. */
	public static FREContext freContext = null;
    
    /** Whether or not the service is ready. */
    private boolean isServiceReady;
    
    /** Static integers used to represent the styles of number lists that can be used. */
    final private static int LATEST = 0; 
    /**
     * These style codes are shared with ActionScript: HIGHEST is 1, LOWEST is -1, LATEST is 0 and
     * ACCUMULATING is 2.
     */
    final private static int HIGHEST = 1;
    final private static int LOWEST = -1;
    final private static int ACCUMULATING = 2;
	
	/**************************************************************
	* ffi*() methods -
	* 			Here are the methods that call functions onto the
	* 			AmazonGames features.  
	**************************************************************/
	
	/**
     *	This initializes GameCircle with the requested features.
     */
	protected void ffiInit(int featureList) {
		// The activity and the static context are stored before initialize so that later calls and
		// callbacks can reach them.
		activity = getActivity();
		freContext = this;
		// Permit all operations on the current thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// Initialize the GC service.
		isServiceReady = false;		
    	// An unmapped featureList produces null here.
    	EnumSet<AmazonGamesFeature> myGameFeatures = enumSetFromFeatureList(featureList);
    	// Make initialization call and pass in call back for initialization.
    	AmazonGamesClient.initialize(activity,                                     /* Context */
                                     new AmazonGamesCallback() {                    		
                                         @Override
                                         public void onServiceNotReady(AmazonGamesStatus status) {
                                             // ActionScript receives the status name as the event
                                             // level.
                                             isServiceReady = false;
                                             dispatchFlashEvent("SERVICE_NOT_READY", status.name());
                                         }
                                                
                                         @Override
                                         public void onServiceReady(AmazonGamesClient amazonGamesClient) {
                                        	 // Service has initialized successfully and is ready to be used.
                                        	 isServiceReady = true;
                                             dispatchFlashEvent("SERVICE_READY", "");
                                         }
                                     },
                                     myGameFeatures);

    	// The sync listener is registered only when Whispersync was requested, so NEW_GAME_DATA
    	// and GAME_DATA_UPLOADED fire only in that case.
    	if ( myGameFeatures.contains(AmazonGamesFeature.Whispersync) ) {
    		// This is reached right after initialize, before onServiceReady has been called.
    		WhispersyncClient wClient = AmazonGamesClient.getWhispersyncClient();
    		wClient.setWhispersyncEventListener(new WhispersyncEventListener() {
    			
    			@Override
    			public void onNewCloudData() {
    				dispatchFlashEvent("NEW_GAME_DATA", "");  
    			}
    			
    			@Override
    			public void onDataUploadedToCloud() {
    				dispatchFlashEvent("GAME_DATA_UPLOADED","");
    			}
    		});
    	}
    }
    
    /**
     *	This method submits a score onto a Leaderboard.
     */
    protected void ffiSubmitScore(String leaderboardId, long score, String userData) {
    	Log.d(GameCircleExtensionContext.TAG, "ffiSubmitScore");
    	// final copies let the anonymous callback capture the arguments and echo them back in the
    	// event payload.
    	final String id = leaderboardId;
    	final long scoreLong = score;
    	final String userDataString = userData;
    	
    	// This relies on ffiInit having already initialized the client.
    	LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
        // userData is sent with the request and echoed in the event so that ActionScript can match
        // the reply to its request.
        AGResponseHandle<SubmitScoreResponse> request = lbClient.submitScore(leaderboardId, score, userData);
        
        AGResponseCallback<SubmitScoreResponse> callback = new AGResponseCallback<SubmitScoreResponse>() {
			@Override
			public void onComplete(SubmitScoreResponse result) {
				Log.d(GameCircleExtensionContext.TAG, "onCompleteScore");
				String gcEvent;
				String jsonEventInfo;
				String gcErrorCode = null;
				// The failure event still carries the request fields, plus the error enum name
				// under "error".
				if(result.isError()) {
					gcEvent = "SUBMIT_SCORE_FAILED";
					gcErrorCode = result.getError().name();
				} else {
					gcEvent = "SCORE_SUBMITTED";
				}
				/****************************************************
				* Build output info for dispatchFlashEvent() to AS3
				****************************************************/
				
				//get scores info parameter string for JSON output
				jsonEventInfo = "{\"leaderboardId\":" + userDataString + "\"}";
				// Generate JSON associated with gcEvent
				JSONStringer retStringer = new JSONStringer();
				try {
					retStringer.object();
					retStringer.key("leaderboardId");
					retStringer.value(id);
					retStringer.key("score");
					retStringer.value(scoreLong);
					retStringer.key("userData");
					retStringer.value(userDataString);
					if (gcErrorCode != null)
					{
						retStringer.key("error");
						retStringer.value(gcErrorCode);
					}
					retStringer.endObject();
					// On success the payload is, for example,
					// {"leaderboardId":"lb1","score":1200,"userData":"u"}.
					jsonEventInfo = retStringer.toString();
				} catch (Exception ee) {
					Log.d(GameCircleExtensionContext.TAG, "JSON exception"); 
					// If the JSON cannot be built, ActionScript still receives the event, with
					// error "parseError".
					jsonEventInfo = "{\"leaderboardId\":\"" + id + "\",\"error\":\"parseError\"}";
				}
				
				// Dispatch status event
				dispatchFlashEvent(gcEvent, jsonEventInfo);
			}
        };
        // The outcome is reported only through the callback, never as a return value of this
        // method.
        request.setCallback(callback);
    }
    
    /**
     *	This method updates the achievement progress of an achievement.
     */
    protected void ffiSubmitAchievement(String achievementId, float percentComplete, String userData) {
    	
    	final String id = achievementId;
    	final float complete = percentComplete;
    	final String userDataString = userData;
    	
    	AchievementsClient acClient = AmazonGamesClient.getInstance().getAchievementsClient();
    	// percentComplete is passed to the SDK as given, with no clamping here.
    	AGResponseHandle<UpdateProgressResponse> request = acClient.updateProgress(achievementId, percentComplete, userData);
    	
    	AGResponseCallback<UpdateProgressResponse> callback = new AGResponseCallback<UpdateProgressResponse>() {
			@Override
			public void onComplete(UpdateProgressResponse result) {
				String gcEvent;
				String jsonEventInfo;
				String gcErrorCode = null;
				if(result.isError()) {
					gcEvent = "SUBMIT_ACHIEVEMENT_FAILED";
					gcErrorCode = result.getError().name();
				} else {
					gcEvent = "ACHIEVEMENT_SUBMITTED";
				}
				
				//get achievement info parameter string for JSON output
				jsonEventInfo = "{\"achievementId\":" + id + "\"}";
				// Generate JSON associated with gcEvent
				JSONStringer retStringer = new JSONStringer();
				try {
					retStringer.object();
					retStringer.key("achievementId");
					retStringer.value(id);
					retStringer.key("complete");
					retStringer.value(complete);
					retStringer.key("userData");
					retStringer.value(userDataString);
					if (gcErrorCode != null)
					{
						retStringer.key("error");
						retStringer.value(gcErrorCode);
					}
					retStringer.endObject();
					jsonEventInfo = retStringer.toString();
				} catch (Exception ee) {
					// If the JSON cannot be built, ActionScript still receives the event, with
					// error "parseError".
					jsonEventInfo = "{\"achievementId\":\"" + id + "\",\"error\":\"parseError\"}";
				}
				// Dispatch status event
				dispatchFlashEvent(gcEvent, jsonEventInfo);
				
			}
		};
    	
    	// The outcome is reported only through the callback as ACHIEVEMENT_SUBMITTED or
    	// SUBMIT_ACHIEVEMENT_FAILED.
    	request.setCallback(callback);
    }
    
    /**
     * This sets the pop-up location
     * @param inLocation is the location to set the pop-up. It should be a value parsed from PopUpLocation.
     */
    protected void ffiSetPopUpLocation(String inLocation) {
    	AmazonGames agsClient = AmazonGamesClient.getInstance();
    	// The name must match a PopUpLocation constant exactly. Otherwise valueOf throws
    	// IllegalArgumentException, which the FREFunction wrapper catches and logs.
    	PopUpLocation convertedLocation = PopUpLocation.valueOf(inLocation);
    	agsClient.setPopUpLocation(convertedLocation);
    }
    
    /**
     *	This method loads the local player profile.
     */
    protected void ffiLoadLocalPlayerProfile(String userData) {
    	final String userDataString = userData;
    	
    	ProfilesClient prClient = AmazonGamesClient.getInstance().getProfilesClient();
    	AGResponseHandle<RequestPlayerProfileResponse> request = prClient.getLocalPlayerProfile(userData);
    	
    	AGResponseCallback<RequestPlayerProfileResponse> callback = new AGResponseCallback<RequestPlayerProfileResponse>() {

			@Override
			public void onComplete(RequestPlayerProfileResponse result) {
				String gcEvent;
				String jsonEventInfo;
				String gcErrorCode = null;
				if(result.isError()) {
					gcEvent = "LOAD_LOCAL_PLAYER_FAILED";
					gcErrorCode = result.getError().name();
				} else {
					gcEvent = "LOCAL_PLAYER_LOADED";
				}
				
				//get player info parameter string for JSON output
				jsonEventInfo = "{\"userData\":" + userDataString + "\"}";
				// Generate JSON associated with gcEvent
				JSONStringer retStringer = new JSONStringer();
				try {
					retStringer.object();
					retStringer.key("userData");
					retStringer.value(userDataString);
					if (gcErrorCode != null)
					{
						retStringer.key("error");
						retStringer.value(gcErrorCode);
					}
					else
					{
						// alias is included only on success, and error only on failure.
						retStringer.key("alias");
						retStringer.value(result.getPlayer().getAlias());
					}
					retStringer.endObject();
					jsonEventInfo = retStringer.toString();
				} catch (Exception ee) {
					jsonEventInfo = "{\"userData\":\"" + userDataString + "\",\"error\":\"parseError\"}";
				}
				// Dispatch status event
				dispatchFlashEvent(gcEvent, jsonEventInfo);
			}
		};
		
		request.setCallback(callback);
    }
    
    /**
     *	This loads info about a player from Local Player Score.
     */
    protected void ffiLoadLocalPlayerScore(String leaderboardId, String leaderboardFilterString, String userData) {
    	final String userDataString = userData;
    	final String id = leaderboardId;
    	final String filter = leaderboardFilterString;
    	// The filter text must match a LeaderboardFilter constant name exactly. Otherwise valueOf
    	// throws before any request is made.
    	LeaderboardFilter leaderboardFilter = LeaderboardFilter.valueOf(leaderboardFilterString);
    	
    	LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
    	AGResponseHandle<GetPlayerScoreResponse> request = lbClient.getLocalPlayerScore(leaderboardId, leaderboardFilter, userData);
    	
    	AGResponseCallback<GetPlayerScoreResponse> callback = new AGResponseCallback<GetPlayerScoreResponse>() {

			@Override
			public void onComplete(GetPlayerScoreResponse result) {
				String gcEvent;
				String jsonEventInfo;
				String gcErrorCode = null;
				if(result.isError()) {
					
					gcEvent = "LOAD_LOCAL_PLAYER_SCORE_FAILED";
					gcErrorCode = result.getError().name();
				} else {
					gcEvent = "LOCAL_PLAYER_SCORE_LOADED";
				}
				
				//get scores info parameter string for JSON output
				jsonEventInfo = "{\"userData\":" + userDataString + "\"}";
				// Generate JSON associated with gcEvent
				JSONStringer retStringer = new JSONStringer();
				try {
					retStringer.object();
					retStringer.key("userData");
					retStringer.value(userDataString);
					retStringer.key("leaderboardId");
					retStringer.value(id);
					retStringer.key("filter");
					retStringer.value(filter);
					if (gcErrorCode != null)
					{
						retStringer.key("error");
						retStringer.value(gcErrorCode);
					}
					else
					{
						// rank and score are added only when the request succeeded.
						retStringer.key("rank");
						retStringer.value(result.getRank());
						retStringer.key("score");
						retStringer.value(result.getScoreValue());
					}
					retStringer.endObject();
					jsonEventInfo = retStringer.toString();
				} catch (Exception ee) {
					jsonEventInfo = "{\"userData\":\"" + userDataString + "\",\"error\":\"parseError\"}";
				}
				// Dispatch status event
				dispatchFlashEvent(gcEvent, jsonEventInfo);
				
			}
    		
    	};
    	
    	request.setCallback(callback);
    }
	
	/**
     *	This loads the Leaderboards.
     */
    protected void ffiLoadLeaderboards(String userData) { 
    	final String userDataString = userData;
    	LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
    	AGResponseHandle<GetLeaderboardsResponse> request = lbClient.getLeaderboards(userData);
    	AGResponseCallback<GetLeaderboardsResponse> callback = new AGResponseCallback<GetLeaderboardsResponse>() {

			@Override
			public void onComplete(GetLeaderboardsResponse result) {
				String gcEvent;
				String jsonEventInfo;
				String gcErrorCode = null;
				if(result.isError()) {
					gcEvent = "LOAD_LEADERBOARDS_FAILED";
					gcErrorCode = result.getError().name();
				} else {
					gcEvent = "LEADERBOARDS_LOADED";
				}
				
				//get leaderboards info parameter string for JSON output
				jsonEventInfo = "{\"userData\":" + userDataString + "\"}";
				// Generate JSON associated with gcEvent
				JSONStringer retStringer = new JSONStringer();
				try {
					retStringer.object();
					retStringer.key("userData");
					retStringer.value(userDataString);
					if (gcErrorCode == null)
					{
						List<Leaderboard> leaderboardList = result.getLeaderboards();
						
						retStringer.key("leaderboards");
						retStringer.array();
						
						// The loop is bounded by the response's own count rather than the list
						// size.
						for(int i = 0; i < result.getNumLeaderboards(); i++) {
							Leaderboard nextLeaderboard = leaderboardList.get(i);
							retStringer.object();
							//Put the properties of the Leaderboard
							retStringer.key("id");
							retStringer.value(nextLeaderboard.getId());
							retStringer.key("name");
							retStringer.value(nextLeaderboard.getName());
							retStringer.key("displayText");
							retStringer.value(nextLeaderboard.getDisplayText());
							retStringer.key("scoreFormat");
							// The score format is sent as its enum name.
							retStringer.value(nextLeaderboard.getScoreFormat().name());
							
							retStringer.endObject();
						}
						
						retStringer.endArray();
						
					}
					else
					{
						retStringer.key("error");
						retStringer.value(gcErrorCode);
					}
					retStringer.endObject();
					jsonEventInfo = retStringer.toString();
				} catch (Exception ee) {
					jsonEventInfo = "{\"userData\":\"" + userDataString + "\",\"error\":\"parseError\"}";
				}
				// Dispatch status event
				dispatchFlashEvent(gcEvent, jsonEventInfo);
			}

    	};
    	request.setCallback(callback);
    }
    
    /**
     *	This loads Achievements.
     */
    protected void ffiLoadAchievements(String userData) {
    	final String userDataString = userData;
    	AchievementsClient acClient = AmazonGamesClient.getInstance().getAchievementsClient();
    	AGResponseHandle<GetAchievementsResponse> request = acClient.getAchievements(userData);
    	AGResponseCallback<GetAchievementsResponse> callback = new AGResponseCallback<GetAchievementsResponse>() {

			@Override
			public void onComplete(GetAchievementsResponse result) {
				String gcEvent;
				String jsonEventInfo;
				String gcErrorCode = null;
				if(result.isError()) {
					gcEvent = "LOAD_ACHIEVEMENTS_FAILED";
					gcErrorCode = result.getError().name();
				} else {
					gcEvent = "ACHIEVEMENTS_LOADED";
				}
				
				//get achievements info parameter string for JSON output
				jsonEventInfo = "{\"userData\":" + userDataString + "\"}";
				// Generate JSON associated with gcEvent
				JSONStringer retStringer = new JSONStringer();
				try {
					retStringer.object();
					retStringer.key("userData");
					retStringer.value(userDataString);
					if (gcErrorCode == null)
					{
						List<Achievement> achievementList = result.getAchievementsList();
						retStringer.key("achievements");
						retStringer.array();
						for(int i = 0; i < achievementList.size(); i++) {
							Achievement nextAchievement = achievementList.get(i);
							retStringer.object();
							//Put the properties of the next achievement
							retStringer.key("description");
							retStringer.value(nextAchievement.getDescription());
							retStringer.key("id");
							retStringer.value(nextAchievement.getId());
							retStringer.key("pointValue");
							retStringer.value(nextAchievement.getPointValue());
							retStringer.key("position");
							retStringer.value(nextAchievement.getPosition());
							retStringer.key("progress");
							retStringer.value(nextAchievement.getProgress());
							retStringer.key("title");
							retStringer.value(nextAchievement.getTitle());
							retStringer.key("isHidden");
							retStringer.value(nextAchievement.isHidden());
							retStringer.key("isUnlocked");
							retStringer.value(nextAchievement.isUnlocked());
							retStringer.key("dateUnlocked");
							// The unlock date is sent as milliseconds since the epoch, 0 while there is none.
							retStringer.value(nextAchievement.getDateUnlocked() == null ? 0 : nextAchievement.getDateUnlocked().getTime());
							// End object when all properties complete.
							retStringer.endObject();
						}
						retStringer.endArray();
						
					}
					else
					{
						retStringer.key("error");
						retStringer.value(gcErrorCode);
					}
					retStringer.endObject();
					jsonEventInfo = retStringer.toString();
				} catch (Exception ee) {
					jsonEventInfo = "{\"userData\":\"" + userDataString + "\",\"error\":\"parseError\"}";
				}
				// Dispatch status event
				dispatchFlashEvent(gcEvent, jsonEventInfo);
			}

    	};
    	request.setCallback(callback);
    }
    
    /**
     *	This loads Leaderboard Scores.
     */
    protected void ffiLoadScores(String leaderboardId, String leaderboardFilterString, int startRank, int scoreCount, String userData) {
        final String userDataString = userData;
        final String id = leaderboardId;
        final String filter = leaderboardFilterString;
        final int startRankFinal = startRank;
        final int scoreCountFinal = scoreCount;
        // An unknown filter name throws here, so no request is sent and no event follows.
        LeaderboardFilter leaderboardFilter = LeaderboardFilter.valueOf(leaderboardFilterString);
    	
    	LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
    	Log.d(GameCircleExtensionContext.TAG, "Loading scores.."); 
    	AGResponseHandle<GetScoresResponse> request = lbClient.getScores(leaderboardId, leaderboardFilter, startRank, scoreCount, userData);
    	AGResponseCallback<GetScoresResponse> callback = new AGResponseCallback<GetScoresResponse>() {
			@Override
			public void onComplete(GetScoresResponse result) {
				Log.d(GameCircleExtensionContext.TAG, "OnComplete GetScores"); 
				String gcEvent;
				String jsonEventInfo;
				String gcErrorCode = null;
				if(result.isError()) {
					gcEvent = "LOAD_SCORES_FAILED";
					gcErrorCode = result.getError().name();
				} else {
					gcEvent = "SCORES_LOADED";
				}
				
				//get scores info parameter string for JSON output
				jsonEventInfo = "{\"userData\":" + userDataString + "\"}";
				// Generate JSON associated with gcEvent
				JSONStringer retStringer = new JSONStringer();
				try {
					retStringer.object();
					retStringer.key("userData");
					retStringer.value(userDataString);
					retStringer.key("leaderboardId");
					retStringer.value(id);
					retStringer.key("filter");
					retStringer.value(filter);
					retStringer.key("startRank");
					// startRank is echoed on both success and failure so that ActionScript can
					// place the page.
					retStringer.value(startRankFinal);
					if (gcErrorCode == null)
					{
						retStringer.key("displayText");
						retStringer.value(result.getDisplayText());
						retStringer.key("leaderboardName");
						retStringer.value(result.getLeaderboardName());
						retStringer.key("scoreFormat");
						retStringer.value(result.getScoreFormat());
						retStringer.key("scoreCount"); 
						// scoreCount echoes the requested count, not the number of scores
						// returned.
						retStringer.value(scoreCountFinal);
						List<Score> scoreList = result.getScores();
						retStringer.key("scores");
						retStringer.array();

						// The loop is bounded by getNumScores.
						for(int i = 0; i < result.getNumScores(); i++) {
							Score nextScore = scoreList.get(i);
							retStringer.object();
							retStringer.key("rank");
							retStringer.value(nextScore.getRank());
							retStringer.key("scoreValue");
							retStringer.value(nextScore.getScoreValue());
							retStringer.key("scoreString");
							retStringer.value(nextScore.getScoreString());
							retStringer.key("playerAlias");
							// Only the player alias is exported from each score's player.
							retStringer.value(nextScore.getPlayer().getAlias());
							
							retStringer.endObject();
						}
						retStringer.endArray();
					}
					else
					{
						retStringer.key("error");
						retStringer.value(gcErrorCode);
					}
					retStringer.endObject();
					jsonEventInfo = retStringer.toString();
				} catch (Exception ee) {
					Log.d(GameCircleExtensionContext.TAG, "Score parse exception:");
					ee.printStackTrace();
					jsonEventInfo = "{\"userData\":\"" + userDataString + "\",\"error\":\"parseError\"}";
				}
				// Dispatch status event
				Log.d(GameCircleExtensionContext.TAG, "Dispatch scores"); 
				dispatchFlashEvent(gcEvent, jsonEventInfo);
			}
		};
		request.setCallback(callback);
    }
    
    /**
     *	This displays a Leaderboard within GameCircle.
     */
    protected void ffiShowLeaderboard(String leaderboardId, String userData) {
    	LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
    	// This opens the overlay for a single leaderboard. The no-argument variant below shows all
    	// of them.
    	lbClient.showLeaderboardsOverlay(leaderboardId, userData);
    }
    
    /**
     *	This displays all Leaderboards within GameCircle.
     */
    protected void ffiShowLeaderboards() {
    	LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
    	lbClient.showLeaderboardsOverlay();
    }
    
    /**
     *	This displays available Achievements within GameCircle.
     */
    protected void ffiShowAchievements(String userData) {
    	AchievementsClient acClient = AmazonGamesClient.getInstance().getAchievementsClient();
    	acClient.showAchievementsOverlay(userData);
    }
    
    /**
     *	This displays the GameCircle pop up.
     */
    protected void ffiShowGameCircle() {
    	AmazonGames agsClient = AmazonGamesClient.getInstance();
    	agsClient.showGameCircle();
    }
        
    /**************************************************************
	* GetWhispersync Number/String List Functions
	**************************************************************/
    
    /**
     * This gets the maximum list size for the specified number list.
     * @param key This is the list key.
     * @param listStyle This is the specified style of list. Should be -1, 0 or 1, representing Lowest, Latest or Highest; other values use Latest.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @return The maximum number of elements in the specified list.
     */
    private int ffiGetCloudNumberListMaxSize(String key, int listStyle, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableNumberList sNumList = null;
    	// The styles map to constants: -1 is LOWEST, 0 is LATEST, 1 is HIGHEST. Anything else
    	// falls back to the latest list, so 2 (ACCUMULATING) also reads the latest list.
    	switch (listStyle) {
			case LOWEST:
				sNumList = cloudBase.getLowNumberList(key);
				break;
			case HIGHEST:
				sNumList = cloudBase.getHighNumberList(key);
				break;
			case LATEST:
				sNumList = cloudBase.getLatestNumberList(key);
				break;
			default:
				sNumList = cloudBase.getLatestNumberList(key);
				break;
    	}
    	// Get the maximum size of the list.
    	return sNumList.getMaxSize();
    }    
    
    /**
     * This sets the maximum list size for the specified number list.
     * @param key This is the list key.
     * @param maxSize This is the new maximum size of the list, capped at 1000.
     * @param listStyle This is the specified style of list. Should be -1, 0 or 1, representing Lowest, Latest or Highest; other values use Latest.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     */
    private void ffiSetCloudNumberListMaxSize(String key, int maxSize, int listStyle, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableNumberList sNumList = null;
    	// The same style mapping as the getter applies, so get and set on a given listStyle
    	// address the same list.
    	switch (listStyle) {
			case LOWEST:
				sNumList = cloudBase.getLowNumberList(key);
				break;
			case HIGHEST:
				sNumList = cloudBase.getHighNumberList(key);
				break;
			case LATEST:
				sNumList = cloudBase.getLatestNumberList(key);
				break;
			default:
				sNumList = cloudBase.getLatestNumberList(key);
				break;
    	}
    	// Set the maximum size of the list.
    	int maxSizeToSet = maxSize > 1000 ? 1000 : maxSize ;
    	sNumList.setMaxSize(maxSizeToSet);
    }   
    
    /**
     * This gets the list from the specified number list. 
     * There is only the value and not the Metadata associated with each value.
     * @param key This is the list key.
     * @param listStyle This is the specified style of list. Should be -1, 0 or 1, representing Lowest, Latest or Highest; other values give an empty list.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @return The list as a double array.
     */
    private double[] ffiGetCloudNumberList(String key, int listStyle, String mapName) {
	 	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableNumberElement[] sNumList = new SyncableNumberElement[0];
    	// There is no default case, so a listStyle other than -1, 0 or 1 leaves the empty array.
    	// The result is then an empty double array.
    	switch (listStyle) {
			case LOWEST:
				sNumList = cloudBase.getLowNumberList(key).getValues();
				break;
			case HIGHEST:
				sNumList = cloudBase.getHighNumberList(key).getValues();
				break;
			case LATEST:
				sNumList = cloudBase.getLatestNumberList(key).getValues();
				break;
    	}
    	// Define container array
    	double[] outList = new double[sNumList.length];
    	// Move all list items into output structure.
		int counter = 0;
		for (SyncableNumberElement sElement : sNumList) {
			// Each element is read as a double, because AIR Numbers are doubles.
			outList[counter] = sElement.asDouble();
			++counter;
		}
		return outList;		
    }
    
    /**
     * This returns the metadata of the specified number list. 
     * It packages the data in a JSON structure.
     * @param key This is the list key.
     * @param listStyle This is the specified style of list. Should be -1, 0 or 1, representing Lowest, Latest or Highest; other values give an empty list.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @return The metadata for the list as a string representing an array. [meta_elem_0, meta_elem_1, ...]
     */
    private String ffiGetCloudNumberListMetaData(String key, int listStyle, String mapName) {
	 	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableNumberElement[] sNumList = new SyncableNumberElement[0];
    	// There is no default case, so an unknown listStyle yields "[]".
    	switch (listStyle) {
			case LOWEST:
				sNumList = cloudBase.getLowNumberList(key).getValues();
				break;
			case HIGHEST:
				sNumList = cloudBase.getHighNumberList(key).getValues();
				break;
			case LATEST:
				sNumList = cloudBase.getLatestNumberList(key).getValues();
				break;
    	}
    	// Define container JSONArray
    	JSONArray jsonMetaDatas = new JSONArray();
    	// Add every metadata json structure to the list.
    	for (SyncableNumberElement sElement : sNumList) {
			// Element order in the output array matches the order of getValues, so index i pairs
			// with element i of ffiGetCloudNumberList.
			Map<String, String> metaData = encodeMetaData(sElement.getMetadata());
			jsonMetaDatas.put(new JSONObject(metaData));
		}
    	// Return the string representation of the array.
    	return jsonMetaDatas.toString();
    }
    
    /**
     * This adds a number to the specified number list. 
     * @param key This is the list key.
     * @param number This is the number to be added to the list.
     * @param listStyle This is the specified style of list. Should be -1, 0 or 1, representing Lowest, Latest or Highest; other values use Latest.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @param metadata This is the metadata of the new list item.
     */
    private void ffiAddToCloudNumberList(String key, double number, int listStyle, String mapName, String metadata) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map that is to be modified.
    	SyncableNumberList sNumList = null;
    	// An unknown listStyle adds to the latest list, matching the max-size getter and setter.
    	// The read methods, by contrast, return empty for unknown styles.
    	switch (listStyle) {
			case LOWEST:
				sNumList = cloudBase.getLowNumberList(key);
				break;
			case HIGHEST:
				sNumList = cloudBase.getHighNumberList(key);
				break;
			case LATEST:
				sNumList = cloudBase.getLatestNumberList(key);
				break;
			default:
				sNumList = cloudBase.getLatestNumberList(key);
    	}
    	// Get metadata hash map from function call
    	Map<String, String> hmetadata = decodeMetaData(metadata);
    	// If we did not receive metadata or an empty list, just set the value without metadata.
    	if(hmetadata == null) {
	    	// Add the the list
    		sNumList.add(number);
    	} else {
    		// Add the list with custom metadata.
    		sNumList.add(number, hmetadata);
    	}
    }
    
    /**
     * This gets the maximum list size for the specified string list.
     * @param key This is the list key.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @return The maximum number of elements in the specified list.
     */
    private int ffiGetCloudStringListMaxSize(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableStringList sStringList = cloudBase.getLatestStringList(key);
    	// Get the maximum size of the list.
    	return sStringList.getMaxSize();
    }	    
    
    /**
     * This sets the maximum list size for the specified string list.
     * @param key This is the list key.
     * @param maxSize This is the new maximum size of the list, capped at 1000.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     */
    private void ffiSetCloudStringListMaxSize(String key, int maxSize, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableStringList sStringList = cloudBase.getLatestStringList(key);
    	// Set the maximum size of the list.
    	int maxSizeToSet = maxSize > 1000 ? 1000 : maxSize ;
    	sStringList.setMaxSize(maxSizeToSet);
    }    
    
    /**
     * This gets the list from the specified string list. 
     * There is only the value and not the Metadata associated with each value.
     * @param key This is the list key.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @return The list as an array of strings.
     */
    private String[] ffiGetCloudStringList(String key, String mapName) {
	 	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableStringList sStringList = cloudBase.getLatestStringList(key);
    	// Get list items from Whispersync list. 
    	SyncableStringElement[] stringElements = sStringList.getValues();
    	// Define container output array.
    	String outList[] = new String[stringElements.length];
    	// Move all list items into output structure.
		int counter = 0;
		for (SyncableStringElement sElement : stringElements) {
			outList[counter] = sElement.getValue();
			++counter;
		}
		// We're done, give back.
		return outList;		
    }
    
    /**
     * This returns the metadata of the specified string list. 
     * It packages the data in a JSON structure.
     * @param key This is the list key.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @return The metadata for the list as a string representing an array. [meta_elem_0, meta_elem_1, ...]
     */
    private String ffiGetCloudStringListMetaData(String key, String mapName) {
	 	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableStringList sStringList = cloudBase.getLatestStringList(key);
    	// Get list items from Whispersync list. 
    	SyncableStringElement[] stringElements = sStringList.getValues();
    	// Define container JSONArray
    	JSONArray jsonMetaDatas = new JSONArray();
    	// Add every metadata json structure to the list.
    	for (SyncableStringElement sElement : stringElements) {
			// Element order in the output array matches the order of getValues, so index i pairs
			// with element i of ffiGetCloudStringList.
			Map<String, String> metaData = encodeMetaData(sElement.getMetadata());
			jsonMetaDatas.put(new JSONObject(metaData));
		}
    	// Return the string representation of the array.
    	return jsonMetaDatas.toString();
    }
    
    /**
     * This adds a string to the specified string list. 
     * @param key This is the list key.
     * @param newString This is the string to be added to the list.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @param metadata This is the metadata of the new list item.
     */
    private void ffiAddToCloudStringList(String key, String newString, String mapName, String metadata) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableStringList sStringList = cloudBase.getLatestStringList(key);
    	// Get metadata hash map from function call
    	Map<String, String> hmetadata = decodeMetaData(metadata);
    	// If we did not receive metadata or an empty list, just set the value without metadata.
    	if(hmetadata == null) {
	    	// Add the the list
    		sStringList.add(newString);
    	} else {
    		// Add the list with custom metadata.
    		sStringList.add(newString, hmetadata);
    	}
    }
    
    /**
     * This gets the string set from the specified string set. 
     * There is only the value and not the Metadata associated with each value.
     * @param key This is the set key.
     * @param mapName This is the path of the map where the set is contained, given as a JSON array of map names.
     * @return The list as an array of strings.
     */
    private String[] ffiGetCloudStringSet(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableStringSet sStringSet = cloudBase.getStringSet(key);
    	// Get set items from Whispersync set. 
    	Set<SyncableStringElement> stringSetElements = sStringSet.getValues();
    	// Define container output array.
    	String outList[] = new String[stringSetElements.size()];
    	// Move all list items into output structure.
		int counter = 0;
		for (SyncableStringElement sElement : stringSetElements) {
			outList[counter] = sElement.getValue();
			++counter;
		}
		// We're done, give back.
		return outList;	
    }
    
    /**
     * This returns the metadata of the specified string set. 
     * It packages the data in a JSON structure.
     * @param key This is the list key.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @return The metadata for the set as a JSON string of key-value pairs: {"string_1":{"metadata_string_1":"metadata_value_1",...},...}
     */
    private String ffiGetCloudStringSetMetaData(String key, String mapName) {
	 	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the list from the base map.
    	SyncableStringSet sStringSet = cloudBase.getStringSet(key);
    	// Get set items from Whispersync set. 
    	Set<SyncableStringElement> stringSetElements = sStringSet.getValues();
    	// Define container JSONObject
    	JSONObject jsonMetaData = new JSONObject();
    	// Add every metadata json structure to the object.
    	for (SyncableStringElement sElement : stringSetElements) {
			Map<String, String> metaData = encodeMetaData(sElement.getMetadata());
    		try {
				// Set metadata is keyed by each element's string value, giving
				// {"gem":{"found":"cave"}, ...}. Since the set holds each value once, keys do not
				// collide.
				jsonMetaData.put(sElement.getValue(), new JSONObject(metaData));
			} catch (JSONException e) {
				debugLog("Failed parsing metadata.");
				e.printStackTrace();
				// A single failing element returns "{}" and drops any entries already added.
				return "{}";
			}
		}
    	// Return the string representation of the object.
    	return jsonMetaData.toString();
    }
    
    /**
     * This adds a string to the specified string set. 
     * @param key This is the list key.
     * @param newString This is the string to be added to the list.
     * @param mapName This is the path of the map where the list is contained, given as a JSON array of map names.
     * @param metadata This is the metadata of the new list item.
     */
    private void ffiAddToCloudStringSet(String key, String newString, String mapName, String metadata) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// Get the set from the base map.
    	SyncableStringSet sStringSet = cloudBase.getStringSet(key);
    	// Get metadata hash map from function call
    	Map<String, String> hmetadata = decodeMetaData(metadata);
    	// If we did not receive metadata or an empty list, just set the value without metadata.
    	if(hmetadata == null) {
	    	// Add the the set
    		sStringSet.add(newString);
    	} else {
    		// Add the set with custom metadata.
    		sStringSet.add(newString, hmetadata);
    	}
    }
    
    
    /**************************************************************
	* GetWhispersync Cloud Functions  
	**************************************************************/
    
    /**
     * This gets a Cloud value.
     * @param key Value key.
     * @param cloudValueStyle -1: Lowest, 0: Latest, 1: Highest, 2: Accumulating; other values give 0.
     * @return The value.
     */
    private double ffiGetCloudNumber(String key, int cloudValueStyle, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	// An unknown cloudValueStyle returns 0.0 without touching any stored value.
    	double outVal = 0.0;
    	switch (cloudValueStyle) {
    	case LOWEST:
    		outVal = cloudBase.getLowestNumber(key).asDouble();
    		break;
    	case HIGHEST:
    		outVal = cloudBase.getHighestNumber(key).asDouble();
    		break;
    	case LATEST:
    		outVal = cloudBase.getLatestNumber(key).asDouble();
    		break;
    	// ACCUMULATING (2) is accepted only for reads here. The setter has no accumulating branch
    	// and goes through increment and decrement instead.
    	case ACCUMULATING:
    		outVal = cloudBase.getAccumulatingNumber(key).asDouble();
    		break;
    	}
    	return outVal;	
    }
    
    /**
     * This gets a Cloud value Metadata.
     * @param key Value key.
     * @param cloudValueStyle -1: Lowest, 0: Latest, 1: Highest.
     * @return The metadata as JSON string, or "{}" for other styles.
     */
    private String ffiGetCloudNumberMetaData(String key, int cloudValueStyle, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableNumber outVal = null;
    	switch (cloudValueStyle) {
    	case LOWEST:
    		outVal = cloudBase.getLowestNumber(key);
    		break;
    	case HIGHEST:
    		outVal = cloudBase.getHighestNumber(key);
    		break;
    	case LATEST:
    		outVal = cloudBase.getLatestNumber(key);
    		break;
    	// Accumulating numbers and unknown styles have no metadata to return, so the result is an
    	// empty JSON object.
    	default:
    		// Even accumulating would not work, return an empty Object
    		return "{}";
    	}
    	// Generate the map. 
    	Map <String,String> metaDataMap = encodeMetaData(outVal.getMetadata());
    	// The metadata map becomes one flat JSON object, for example {"level":"3","mode":"hard"}.
    	return new JSONObject(metaDataMap).toString();
    }
    
    /**
     * This gets the latest Cloud value in time.
     * @param key Value key.
     * @return The latest value as string.
     */
    private String ffiGetLatestCloudString(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableString outVal = cloudBase.getLatestString(key);
    	return outVal.getValue();	
    }
    
    /**
     * This returns the metadata of the specified string. 
     * It packages the data in a JSON structure.
     * @param key This is the string key.
     * @param mapName This is the path of the map where the string is contained, given as a JSON array of map names.
     * @return The metadata as JSON string: {"metadata_string_1":"metadata_value_1",...}
     */
    private String ffiGetLatestCloudStringMetaData(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableString outVal = cloudBase.getLatestString(key);
    	// Generate the map. 
    	Map <String,String> metaDataMap = encodeMetaData(outVal.getMetadata());
    	// The metadata map becomes one flat JSON object, for example {"level":"3","mode":"hard"}.
    	return new JSONObject(metaDataMap).toString();
    }
    
    
    
    
    
    /**************************************************************
	* SetWhispersync Cloud Functions
	**************************************************************/
    
    /**
     * This sets a Cloud value.
     * @param key Value key.
     * @param value Value value.
     * @param cloudValueStyle -1: Lowest, 0: Latest, 1: Highest; other values use Latest.
     */
    private void ffiSetCloudNumber(String key, double value, int cloudValueStyle, String mapName, String metadata) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableNumber sNum = null;
    	switch (cloudValueStyle) {
    	case LOWEST:
    		sNum = cloudBase.getLowestNumber(key);
    		break;
    	case HIGHEST:
    		sNum = cloudBase.getHighestNumber(key);
    		break;
    	case LATEST:
    		sNum = cloudBase.getLatestNumber(key);
    		break;
    	// An unknown style, including 2, writes to the latest number.
    	default:
    		sNum = cloudBase.getLatestNumber(key);
    	}
    	// Get metadata hash map from function call
    	Map<String, String> hmetadata = decodeMetaData(metadata);
    	// If we did not receive metadata or an empty list, just set the value without metadata.
    	if(hmetadata == null) {
	    	// Finally, set the value.
	    	sNum.set(value);
    	} else {
    		// Set value with custom metadata.
    		sNum.set(value, hmetadata);
    	}
    }
    
    /**
     * This increments an accumulating Cloud number.
     * @param key Value key.
     * @param value The amount to add.
     */
    private void ffiIncrementAccumulatingCloudNumber(String key, double value, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableAccumulatingNumber sNum = cloudBase.getAccumulatingNumber(key);
    	// We increment the number.
    	sNum.increment(value);
    }
    
    /**
     * This decrements an accumulating Cloud number.
     * @param key Value key.
     * @param value The amount to subtract.
     */
    private void ffiDecrementAccumulatingCloudNumber(String key, double value, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableAccumulatingNumber sNum = cloudBase.getAccumulatingNumber(key);
    	// We decrement the number.
    	sNum.decrement(value);
    }
    
    /**
     * This sets a Cloud String.
     * @param key Value key.
     * @param value Value value.
     */
    private void ffiSetCloudString(String key, String value, String mapName, String metadata) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableString sStr = cloudBase.getLatestString(key);
    	// Get metadata hash map from function call
    	Map<String, String> hmetadata = decodeMetaData(metadata);
    	// If we did not receive metadata or an empty list, just set the value without metadata.
    	if(hmetadata == null) {
	    	// Finally, set the value.
	    	sStr.set(value);
    	} else {
    		// Set value with custom metadata.
    		sStr.set(value, hmetadata);
    	}
    }
    
    
    
    
    
    
    /**************************************************************
	* GetWhispersync Dev String Functions
	**************************************************************/
    
    /**
     * This gets the Dev String from the Whispersync service.
     * @param key The string key.
     * @return The string.
     */
    private String ffiGetDevString(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableDeveloperString sDevStr = cloudBase.getDeveloperString(key);
    	debugLog("DEV STRING in " + mapName + " '" + key + "' is " + sDevStr.getValue());
    	return sDevStr.getValue();
    }
    
    /**
     * This gets the cloud value of the Dev String when it is in a conflicted state,
     * otherwise its local value.
     * @param key The string key.
     * @return The string.
     */
    private String ffiGetDevStringCloudValue(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableDeveloperString sDevStr = cloudBase.getDeveloperString(key);
    	// While conflicted, the cloud copy is returned. Otherwise the local value is returned,
    	// which is the same as ffiGetDevString.
    	return sDevStr.inConflict() ? sDevStr.getCloudValue() : sDevStr.getValue();
    }
    
    /**
     * This sets the value of the Dev String.
     * @param key The string key.
     * @param value The new value.
     */
    private void ffiSetDevString(String key, String value, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableDeveloperString sDevStr = cloudBase.getDeveloperString(key);
    	// Setting a value here does not mark a pending conflict resolved. That is done separately
    	// through ffiSetDevStringResolved.
    	sDevStr.setValue(value);
    }
    
    /**
     * This checks whether the Dev String is in a conflicted state.
     * @param key The string key.
     * @return Whether the string is in conflict.
     */
    private boolean ffiIsDevStringConflicted(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableDeveloperString sDevStr = cloudBase.getDeveloperString(key);
    	return sDevStr.inConflict();
    }
    
    /**
     * This marks the Dev String as resolved if it is in a conflicted state.
     * @param key The string key.
     */
    private void ffiSetDevStringResolved(String key, String mapName) {
    	// Get to the base map
    	GameDataMap cloudBase = getGameDataMapByID(mapName);
    	SyncableDeveloperString sDevStr = cloudBase.getDeveloperString(key);
    	// markAsResolved is called only when a conflict exists, so calling this on an unconflicted
    	// string does nothing.
    	if(sDevStr.inConflict()) {
    		sDevStr.markAsResolved();
    	}
    }
    
    /**************************************************************
	* Force WHispersync upload and download
	**************************************************************/
    
    private void ffiSynchronizeCloudData() {
    	// This forces an upload and download outside the normal schedule. Results arrive through
    	// the listener registered in ffiInit as NEW_GAME_DATA or GAME_DATA_UPLOADED.
    	AmazonGamesClient.getWhispersyncClient().synchronize();
    }
    
	/**************************************************************
	* Private Methods
	**************************************************************/

	/**
     *	This dispatches a status event to ActionScript.
     */
    private void dispatchFlashEvent( String code, String level)
    {
    	// Every event and its full payload are logged at debug level regardless of DEBUG.
    	Log.d(GameCircleExtensionContext.TAG, "Flash Event " + code + "=" + level);
        // The event is delivered asynchronously to ActionScript. code becomes the event name and
        // level carries the JSON payload or status text.
        dispatchStatusEventAsync(code, level);
    }
	
	/**
     *	This prints out debug logs to the console.
     */
    private void debugLog( String statement)
    {
        // DEBUG is a compile-time false, so debugLog output is suppressed unless the constant is
        // changed.
        if ( DEBUG )
        {
            Log.d (GameCircleExtensionContext.TAG, statement);
        }
    }
     
     
    
    /**************************************************************
	* private Helper Methods
	**************************************************************/
    
    /**
     * This method provides the proper metaData from all methods.
     * @return The "proper" metadata
     */
    private Map<String, String> encodeMetaData(Map<String, String> rawMap) {
    	// A null metadata map is replaced by an empty one, so JSON output for an element without
    	// metadata is {} rather than null.
    	if(rawMap == null) {
    		return new HashMap<String, String>();
    	}
    	// A non-null map is returned as the same instance, not a copy.
    	return rawMap;
    }
    
    /**
     * This method turns a JSON object string into a hash map of metadata.
     * @return null for empty or invalid input, otherwise a hash map with the metadata.
     */
    private Map<String, String> decodeMetaData(String metaDataString) {
    	// No metadata by default.
    	Map <String, String> hmetadata = null;
    	// Check for a not empty metadata tag.
    	if(!isStringEmpty(metaDataString)) {
    		JSONObject metaDataJSON;
			try {
				metaDataJSON = new JSONObject(metaDataString);
			} catch (JSONException e) {
				e.printStackTrace();
				debugLog("Failed parsing metadata.");
				// Text that is not a JSON object is treated as no metadata rather than failing the
				// whole write.
				return null;
			}
    		// Generate the hash list for metadata
    		hmetadata = new HashMap<String, String>();
    		// Every key of the object is copied as a string value. One unreadable value discards
    		// the whole map and returns null, so the write happens without any metadata.
    		Iterator<?> metaDataKeys = metaDataJSON.keys();
    		while(metaDataKeys.hasNext()) {
    			String key =  (String) metaDataKeys.next();
    			try {
					hmetadata.put(key, metaDataJSON.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
					debugLog("Failed parsing metadata.");
					return null;
				}
    		}
    	}
    	return hmetadata;
    }
    
    /**
     * This function gets a map specified by the map path.
     * @param mapID the path to the map as a JSON array of map names, or "" for the root map.
     * @return the map, or null if the path cannot be parsed.
     */
    private GameDataMap getGameDataMapByID(String mapID) {
		WhispersyncClient wClient = AmazonGamesClient.getWhispersyncClient();
		// This is the root of all Whispersync game data, and every map path starts from here.
		GameDataMap cloudBase = wClient.getGameData();
		
		// mapID must not be null, because equals is called on it directly. Both "" and "[]"
		// resolve to the root map.
		if ( mapID.equals("") ) {
			// This is the root map.
			debugLog("Rootmap");
		} else {
			// We have to get the map for the key. 
			// ID is a string representing a JSON array.
			JSONArray idList = null;
			try {
				// mapID must be a JSON array text of map names, such as ["a","b"]. Any other
				// non-empty text fails to parse and yields null.
				idList = new JSONArray(mapID);
				
			} catch (JSONException e) {
				Log.e(GameCircleExtensionContext.TAG,"Failed getting map.");
				e.printStackTrace();
				return null;
			}
			// Get the length of the JSONArray.
			int iterations = idList.length();
			// An empty JSON array means the root map, the same as "".
			if(iterations == 0) {
				return cloudBase;
			}
			
			GameDataMap nextMap = cloudBase;
			for ( int i = 0; i < iterations; ++i ) {
				String nextID;
				try {
					// Each path element is cast to String. A number or nested array in the path
					// throws ClassCastException, which is not caught here and reaches the calling
					// FREFunction's catch.
					nextID = (String) idList.get(i);
				} catch (JSONException e) {
					Log.e(GameCircleExtensionContext.TAG,"Failed getting map.");
					e.printStackTrace();
					return null;
				}
				debugLog("NextID:" + nextID);
				// The path is walked one level per element. For example, ["world","level1"]
				// resolves to root.getMap("world").getMap("level1").
				nextMap = nextMap.getMap(nextID);
			}
			return nextMap;
		}
		return cloudBase;
	}
    
    /**
     * Maps the integer feature code sent from ActionScript to the set of GameCircle features
     * passed to initialize.
     */
    private EnumSet<AmazonGamesFeature> enumSetFromFeatureList( int featureList) {
    	// Specify the game features that the game is going to use.
    	EnumSet<AmazonGamesFeature> myGameFeatures = null;
    	// featureList is an index into fixed combinations. 0 is Leaderboards, 1 is Achievements, 2
    	// is Whispersync, 3 is Leaderboards+Achievements, 4 is Leaderboards+Whispersync, 5 is
    	// Achievements+Whispersync, and 6 is all three. Any other value leaves the result null.
    	switch (featureList) {
    	case 0:
    		myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards);
    		break;
    	case 1:
    		myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements);
    		break;
    	case 2:
    		myGameFeatures = EnumSet.of(AmazonGamesFeature.Whispersync);
    		break;
    	case 3:
    		myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards,
                    AmazonGamesFeature.Achievements);
    		break;
    	case 4:
    		myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards,
                    AmazonGamesFeature.Whispersync);
    		break;
    	case 5:
    		myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements,
                    AmazonGamesFeature.Whispersync);
    		break;
    	case 6:
    		myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards,
                    AmazonGamesFeature.Achievements,
                    AmazonGamesFeature.Whispersync);
    		break;
    	}
    	
    	return myGameFeatures;
    }
    
    /**
     * Both null and "" count as empty. A whitespace-only string does not.
     */
    private boolean isStringEmpty(String myString) {
    	if( myString == null || myString.equals("") ) {
    		return true;
    	}
    	return false;
    }
	
	/**************************************************************
	* dispose and getFunctions methods
	**************************************************************/
	
	@Override
	public void dispose() {
		// The activity reference is cleared, and the sync listener that this context registered
		// last is released. The static freContext keeps pointing at this instance.
		activity = null;
		if (freContext == this && AmazonGamesClient.getWhispersyncClient() != null) {
			AmazonGamesClient.getWhispersyncClient().setWhispersyncEventListener(null);
		}
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys must match the function names called from ActionScript. A missing entry makes
		// that call unavailable.
		final Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("ffiInitGameCircle", new GCInitFunction());
		functionMap.put("ffiSubmitScore", new GCSubmitScoreFunction());
		functionMap.put("ffiSubmitAchievement", new GCSubmitAchievementFunction());
		functionMap.put("ffiSetPopUpLocation", new GCSetPopUpLocation());
		functionMap.put("ffiLoadLocalPlayerProfile", new GCLoadLocalPlayerProfileFunction());
		functionMap.put("ffiLoadLocalPlayerScore", new GCLoadLocalPlayerScoreFunction());
		functionMap.put("ffiShowLeaderboard", new GCShowLeaderboardFunction());
		functionMap.put("ffiShowLeaderboards", new GCShowLeaderboardsFunction());
		functionMap.put("ffiShowAchievements", new GCShowAchievementsFunction());
		functionMap.put("ffiShowGameCircle", new GCShowGameCircleFunction());
		functionMap.put("ffiLoadScores", new GCLoadScoresFunction());
		functionMap.put("ffiLoadAchievements", new GCLoadAchievementsFunction());
		functionMap.put("ffiLoadLeaderboards", new GCLoadLeaderboardsFunction());
		functionMap.put("ffiIsServiceReady", new GCIsServiceReadyFunction());
		functionMap.put("ffiSynchronizeCloudData", new GCSynchronizeCloudDataFunction());
		functionMap.put("ffiGetCloudNumber", new GCGetCloudNumberFunction());
		functionMap.put("ffiGetLatestCloudString", new GCGetLatestCloudStringFunction());
		functionMap.put("ffiSetCloudNumber", new GCSetCloudNumberFunction());
		functionMap.put("ffiSetCloudString", new GCSetCloudStringFunction());
		functionMap.put("ffiGetDevString", new GCGetDevStringFunction());
		functionMap.put("ffiSetDevString", new GCSetDevStringFunction());
		functionMap.put("ffiSetDevStringResolved", new GCSetDevStringResolvedFunction());
		functionMap.put("ffiIsDevStringConflicted", new GCIsDevStringConflictedFunction());
		functionMap.put("ffiGetDevStringCloudValue", new GCGetDevStringCloudValueFunction());
		functionMap.put("ffiDecCloudNumber", new GCDecCloudNumberFunction());
		functionMap.put("ffiIncCloudNumber", new GCIncCloudNumberFunction());
		functionMap.put("ffiGetCloudStringList", new GCGetCloudStringListFunction());
		functionMap.put("ffiAddToCloudStringList", new GCAddToCloudStringListFunction());
		functionMap.put("ffiSetCloudStringListMaxSize", new GCSetCloudStringListMaxSizeFunction());
		functionMap.put("ffiGetCloudStringListMaxSize", new GCGetCloudStringListMaxSizeFunction());
		functionMap.put("ffiGetCloudNumberList", new GCGetCloudNumberListFunction());
		functionMap.put("ffiAddToCloudNumberList", new GCAddToCloudNumberListFunction());
		functionMap.put("ffiGetCloudNumberListMaxSize", new GCGetCloudNumberListMaxSizeFunction());
		functionMap.put("ffiSetCloudNumberListMaxSize", new GCSetCloudNumberListMaxSizeFunction());
		functionMap.put("ffiGetCloudStringSet", new GCGetCloudStringSetFunction());
		functionMap.put("ffiAddToCloudStringSet", new GCAddToCloudStringSetFunction());
		functionMap.put("ffiGetCloudNumberMetaData", new GCGetCloudNumberMetaDataFunction());
		functionMap.put("ffiGetLatestCloudStringMetaData", new GCGetLatestCloudStringMetaDataFunction());
		functionMap.put("ffiGetCloudStringListMetaData", new GCGetCloudStringListMetaDataFunction());
		functionMap.put("ffiGetCloudNumberListMetaData", new GCGetCloudNumberListMetaDataFunction());
		functionMap.put("ffiGetCloudStringSetMetaData", new GCGetCloudStringSetMetaDataFunction());
		
		return functionMap;
	}
	
	/**************************************************************
	* FREFunctions - These functions are called from ActionScript
	* 					and call the equivalent ffi*() methods
	**************************************************************/
	
	private class GCInitFunction implements FREFunction {
		/**
		 * Every wrapper catches all exceptions, logs them, and returns null. ActionScript
		 * therefore sees null instead of an error for bad arguments or failures.
		 */
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				// The feature code is the first argument, read as an int.
				int featureList = args[0].getAsInt();
				ffiInit(featureList);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCSubmitScoreFunction implements FREFunction {
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				//AIR has Numbers which are Doubles, so I must cast them in order for them to be read in correctly as Longs
				String leaderboardId = args[0].getAsString();
				// AIR passes every Number as a double, so the score is narrowed to long here. The
				// cast truncates toward zero: 12.9 becomes 12 and -3.7 becomes -3. Doubles beyond
				// the long range clamp to Long.MAX_VALUE or Long.MIN_VALUE, and NaN becomes 0.
				long score = (long) args[1].getAsDouble();
				String userData = args[2].getAsString();
				ffiSubmitScore(leaderboardId, score, userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCSubmitAchievementFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String achievementId = args[0].getAsString();
				// Narrowing to float keeps about seven significant digits. A percentage such as
				// 33.333333333 arrives as roughly 33.333332.
				float percentComplete = (float) args[1].getAsDouble();
				String userData = args[2].getAsString();
				ffiSubmitAchievement(achievementId, percentComplete, userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCSetPopUpLocation implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String inLocation = args[0].getAsString();
				ffiSetPopUpLocation(inLocation);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCLoadLocalPlayerProfileFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String userData = args[0].getAsString();
				ffiLoadLocalPlayerProfile(userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCLoadLocalPlayerScoreFunction implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// gets leaderboardId, filter, userData from FRE Call.
			try {
				String leaderboardId = args[0].getAsString();
				String filter = args[1].getAsString();
				String userData = args[2].getAsString();
				ffiLoadLocalPlayerScore(leaderboardId, filter, userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCLoadLeaderboardsFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// gets userData from FRE Call.
			try {
				String userData = args[0].getAsString();
				ffiLoadLeaderboards(userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCLoadAchievementsFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// gets userData from FRE Call.
			try {
				String userData = args[0].getAsString();
				ffiLoadAchievements(userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCLoadScoresFunction implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// gets leaderboardId, filter, startRank, scoreCount, userData from FRE Call.
			try {
				Log.d(GameCircleExtensionContext.TAG, "ffi->parseScoresLoad in");
				String leaderboardId = args[0].getAsString();
				String filter = args[1].getAsString();
				int startRank = args[2].getAsInt();
				int scoreCount = args[3].getAsInt(); 
				String userData = args[4].getAsString();
				Log.d(GameCircleExtensionContext.TAG, "ffiLoadScores->");
				ffiLoadScores(leaderboardId, filter, startRank, scoreCount, userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCShowLeaderboardFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// gets leaderboardId, userData from FRE Call.
			try {
				String leaderboardId = args[0].getAsString();
				String userData = args[1].getAsString();
				ffiShowLeaderboard(leaderboardId, userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCShowLeaderboardsFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				ffiShowLeaderboards();
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCShowAchievementsFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// gets userData from FRE Call.
			try {
				String userData = args[0].getAsString();
				ffiShowAchievements(userData);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCShowGameCircleFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				ffiShowGameCircle();
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
	}
	
	private class GCIsServiceReadyFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				// This reports the last state set by the initialize callbacks. It is false before
				// any callback has arrived.
				resFreObject = FREObject.newObject(isServiceReady);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
		
	}
	
	private class GCSynchronizeCloudDataFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				ffiSynchronizeCloudData();
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCGetCloudNumberFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				// The style codes are -1 (lowest), 0 (latest), 1 (highest) and 2 (accumulating).
				int cloudValueStyle =  args[1].getAsInt();
				String mapName = args[2].getAsString();
				// store the double value in the object.
				double resValue = ffiGetCloudNumber( key, cloudValueStyle, mapName);
				// On failure this stays null, so ActionScript receives null rather than 0.
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
		
	}
	private class GCGetLatestCloudStringFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// store the string value in the object.
				String resValue = ffiGetLatestCloudString( key, mapName);
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
		
	}
	
	private class GCSetCloudNumberFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				double value =  args[1].getAsDouble();
				int cloudValueStyle = args[2].getAsInt();
				String mapName = args[3].getAsString();
				// The metadata argument is a JSON object text. Passing "" stores the value without
				// metadata.
				String metadata = args[4].getAsString();
				ffiSetCloudNumber(key, value, cloudValueStyle, mapName, metadata); 
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCSetCloudStringFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				String value =  args[1].getAsString();
				String mapName = args[2].getAsString();
				String metadata = args[3].getAsString();
				ffiSetCloudString(key, value, mapName, metadata);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	private class GCGetDevStringFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// store the string value in the object.
				String resValue = ffiGetDevString( key, mapName);
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
		
	}
	
	private class GCGetDevStringCloudValueFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// store the string value in the object.
				String resValue = ffiGetDevStringCloudValue( key, mapName);
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
		
	}
	
	private class GCSetDevStringFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				String value =  args[1].getAsString();
				String mapName = args[2].getAsString();
				ffiSetDevString(key, value, mapName);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCSetDevStringResolvedFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				ffiSetDevStringResolved(key, mapName);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCIsDevStringConflictedFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFREObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				boolean resValue = ffiIsDevStringConflicted(key, mapName);
				resFREObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFREObject;
		}
		
	}
	
	private class GCIncCloudNumberFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				double incValue = args[1].getAsDouble();
				String mapName = args[2].getAsString();
				ffiIncrementAccumulatingCloudNumber(key, incValue, mapName);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCDecCloudNumberFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				double decValue = args[1].getAsDouble();
				String mapName = args[2].getAsString();
				ffiDecrementAccumulatingCloudNumber(key, decValue, mapName);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCGetCloudStringListFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREArray resFreArray = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// Define a new string array as returned by the method call.
				String resArray[] = ffiGetCloudStringList(key, mapName);
				// set size for FREArray and add all strings into it.
				resFreArray = FREArray.newArray("String", resArray.length, false);
				int counter = 0;
				for ( String listItem : resArray) {
					resFreArray.setObjectAt(counter, FREObject.newObject(listItem));
					++counter;
				}

			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
				// Any failure while filling the array returns null instead of a partial array.
				resFreArray = null;
			}
			return resFreArray;
		}
		
	}
	
	private class GCAddToCloudStringListFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key			= args[0].getAsString();
				String newString	= args[1].getAsString();
				String mapName		= args[2].getAsString();
				String metadata 	= args[3].getAsString();
				// There is no return object
				ffiAddToCloudStringList(key, newString, mapName, metadata);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCAddToCloudNumberListFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key 				= args[0].getAsString();
				double newValue			= args[1].getAsDouble();
				int listStyle			= args[2].getAsInt();
				String mapName			= args[3].getAsString();
				String metadata			= args[4].getAsString();
				// There is no return object
				ffiAddToCloudNumberList(key, newValue, listStyle, mapName, metadata);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCGetCloudStringListMaxSizeFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// store the int value in the object.
				int resValue = ffiGetCloudStringListMaxSize( key, mapName);
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
		
	}
	
	private class GCGetCloudNumberListMaxSizeFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				int listStyle = args[1].getAsInt();
				String mapName = args[2].getAsString();
				// store the int value in the object.
				int resValue = ffiGetCloudNumberListMaxSize( key, listStyle, mapName);
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
		
	}
	
	private class GCSetCloudStringListMaxSizeFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				int maxSize = args[1].getAsInt();
				String mapName = args[2].getAsString();
				// There is no return object
				ffiSetCloudStringListMaxSize(key, maxSize, mapName);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCSetCloudNumberListMaxSizeFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key = args[0].getAsString();
				int maxSize = args[1].getAsInt();
				int listStyle = args[2].getAsInt();
				String mapName = args[3].getAsString();
				// There is no return object.
				ffiSetCloudNumberListMaxSize(key, maxSize, listStyle, mapName);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	private class GCGetCloudNumberListFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREArray resFreArray = null;
			try {
				String key = args[0].getAsString();
				int listStyle = args[1].getAsInt();
				String mapName = args[2].getAsString();
				// Define a new double array as returned by the method call.
				double resArray[] = ffiGetCloudNumberList(key, listStyle, mapName);
				// set size for FREArray and add all numbers into it.
				resFreArray = FREArray.newArray("Number", resArray.length, false);
				int counter = 0;
				for ( double listItem : resArray) {
					resFreArray.setObjectAt(counter, FREObject.newObject(listItem));
					++counter;
				}

			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
				resFreArray = null;
			}
			return resFreArray;
		}
		
	}
	
	private class GCGetCloudStringSetFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREArray resFreArray = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// Define a new string array as returned by the method call.
				String resArray[] = ffiGetCloudStringSet(key, mapName);
				// set size for FREArray and add all strings into it.
				resFreArray = FREArray.newArray("String", resArray.length, false);
				int counter = 0;
				for ( String setItem : resArray) {
					resFreArray.setObjectAt(counter, FREObject.newObject(setItem));
					++counter;
				}

			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
				resFreArray = null;
			}
			return resFreArray;
		}
		
	}
	
	private class GCAddToCloudStringSetFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String key			= args[0].getAsString();
				String newString	= args[1].getAsString();
				String mapName		= args[2].getAsString();
				String metadata 	= args[3].getAsString();
				// There is no return object
				ffiAddToCloudStringSet(key, newString, mapName, metadata);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return null;
		}
		
	}
	
	// Metadata always return JSON strings to pass the as3 conversion of String/FREObject.
	private class GCGetCloudNumberMetaDataFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				// These are the same style codes as ffiGetCloudNumber. Style 2 yields "{}".
				int listStyle = args[1].getAsInt();
				String mapName = args[2].getAsString();
				// store the JSON string in the object.
				String resValue = ffiGetCloudNumberMetaData( key, listStyle, mapName);
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
	}
	
	private class GCGetLatestCloudStringMetaDataFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// store the JSON string in the object.
				String resValue = ffiGetLatestCloudStringMetaData( key, mapName);
				resFreObject = FREObject.newObject(resValue);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
	}
	
	private class GCGetCloudStringListMetaDataFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// Get the JSON string as returned by the method call.
				String resString = ffiGetCloudStringListMetaData(key, mapName);
				// We return the string which holds the JSON data.
				resFreObject = FREObject.newObject(resString);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
	}
	
	private class GCGetCloudNumberListMetaDataFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				int listStyle = args[1].getAsInt();
				String mapName = args[2].getAsString();
				// Get the JSON string as returned by the method call.
				String resString = ffiGetCloudNumberListMetaData(key, listStyle, mapName);
				// We return the string which holds the JSON data.
				resFreObject = FREObject.newObject(resString);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
	}
	
	private class GCGetCloudStringSetMetaDataFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			FREObject resFreObject = null;
			try {
				String key = args[0].getAsString();
				String mapName = args[1].getAsString();
				// Get the JSON string as returned by the method call.
				String resString = ffiGetCloudStringSetMetaData(key, mapName);
				// We return the string which holds the JSON data.
				resFreObject = FREObject.newObject(resString);
			} catch (Exception e) {
				Log.e(GameCircleExtensionContext.TAG, e.getMessage());
			}
			return resFreObject;
		}
	}
	
}
