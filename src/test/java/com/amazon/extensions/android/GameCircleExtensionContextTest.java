/*
 * Drives the extension the way AIR would. setUp gives each test a new context with a Robolectric
 * activity, call() turns Java values into FREObjects and invokes a function by name, and events()
 * runs the main looper so posted callbacks fire before the queued events are taken. Checks read
 * the JSON carried in an event's level, the returned FREObject, or the lines the service logs
 * under its tag. Most tests call init first and drain its readiness event.
 */
package com.amazon.extensions.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Each feature through the extension's functions as AIR calls them, then the codes, map paths and failures they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameCircleExtensionContextTest {
	/**
	 * Under code 6, leaderboards, achievements and cloud data are all served. The tests show that
	 * 0 leaves achievements off and 7 leaves every feature off.
	 */
	private static final int ALL_FEATURES = 6;
	/**
	 * A map path is a JSON array of map names counted from the root. This one leads into the map
	 * "world"; "" and "[]" both mean the root.
	 */
	private static final String WORLD = "[\"world\"]";

	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void setUp() {
		context = new GameCircleExtension().createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		functions = context.getFunctions();
	}

	/** Calls a function by name with String, Integer (int) and Double (Number) arguments. */
	private FREObject call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = args[i] instanceof String ? FREObject.newObject((String) args[i])
					: args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: FREObject.newObject((Double) args[i]);
		}
		return functions.get(name).call(context, objects);
	}

	/** The status events sent once the main thread has run, as "CODE level". */
	private List<String> events() {
		// Responses and the init answer are posted to the main looper, so without idling it no
		// status event has been sent yet.
		ShadowLooper.idleMainLooper();
		List<String> events = new ArrayList<String>();
		for (String[] event : context.takeStatusEvents()) {
			events.add(event[0] + " " + event[1]);
		}
		return events;
	}

	/** The JSON of the one event sent, which must have the given code. */
	private JSONObject event(String code) throws Exception {
		List<String> events = events();
		// Exactly one event is required, so earlier events must already be drained. The text after
		// "CODE " is the JSON sent as the level.
		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).startsWith(code + " "));
		return new JSONObject(events.get(0).substring(code.length() + 1));
	}

	private void init(int featureCode) {
		// Draining the SERVICE_READY or SERVICE_NOT_READY event here keeps it out of the test's
		// own checks.
		call("ffiInitGameCircle", featureCode);
		events();
	}

	/** The elements of a returned Vector: Strings, else Numbers. */
	private List<Object> array(FREObject result) {
		FREArray array = (FREArray) result;
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < array.getLength(); i++) {
			// Reading a Number as a String throws IllegalStateException in FREObject, so numbers
			// fall through to getAsDouble and come back as Double, for example 5.0.
			try {
				values.add(array.getObjectAt(i).getAsString());
			} catch (IllegalStateException e) {
				values.add(array.getObjectAt(i).getAsDouble());
			}
		}
		return values;
	}

	private File cloudFile() {
		return new File(context.getActivity().getFilesDir(), WhispersyncClient.CLOUD_FILE);
	}

	private List<String> serviceLog() {
		List<String> lines = new ArrayList<String>();
		// Robolectric records each Log call. The service logs one line under this tag wherever it
		// would show a screen or a pop-up.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AmazonGamesClient.TAG)) {
			lines.add(item.msg);
		}
		return lines;
	}

	// Each feature as ActionScript uses it

	@Test
	public void initStartsTheService() {
		assertFalse(call("ffiIsServiceReady").getAsBool());
		call("ffiInitGameCircle", ALL_FEATURES);
		assertEquals(List.of("SERVICE_READY "), events());
		assertTrue(call("ffiIsServiceReady").getAsBool());
	}

	@Test
	public void submitScoreSendsTheScoreTruncated() throws Exception {
		init(ALL_FEATURES);
		// 12.9 arrives as 12: the fraction is dropped, not rounded. Comparing the whole string
		// also pins the key order, which Android's org.json keeps as inserted.
		call("ffiSubmitScore", "lb", 12.9, "u");
		assertEquals("{\"leaderboardId\":\"lb\",\"score\":12,\"userData\":\"u\"}", event("SCORE_SUBMITTED").toString());
	}

	@Test
	public void submitAchievementSendsTheProgress() throws Exception {
		init(ALL_FEATURES);
		call("ffiSubmitAchievement", "win", 50.0, "u");
		assertEquals("{\"achievementId\":\"win\",\"complete\":50,\"userData\":\"u\"}", event("ACHIEVEMENT_SUBMITTED").toString());
	}

	@Test
	public void loadLocalPlayerProfileSendsTheAlias() throws Exception {
		init(ALL_FEATURES);
		call("ffiLoadLocalPlayerProfile", "u");
		JSONObject profile = event("LOCAL_PLAYER_LOADED");
		// The local player's alias is the user name of the machine running the tests.
		assertEquals(System.getProperty("user.name"), profile.getString("alias"));
		assertEquals("u", profile.getString("userData"));
	}

	@Test
	public void loadLocalPlayerScoreSendsTheBestScoreRanked() throws Exception {
		init(ALL_FEATURES);
		call("ffiSubmitScore", "lb", 10.0, "");
		call("ffiSubmitScore", "lb", 30.0, "");
		// Drains the two SCORE_SUBMITTED events so that event() sees only the event from the load.
		events();
		call("ffiLoadLocalPlayerScore", "lb", "GLOBAL_DAY", "u");
		// Of 10 and 30, the best score, 30, is the player's score at rank 1. The filter and
		// userData are echoed back.
		assertEquals("{\"userData\":\"u\",\"leaderboardId\":\"lb\",\"filter\":\"GLOBAL_DAY\",\"rank\":1,\"score\":30}",
				event("LOCAL_PLAYER_SCORE_LOADED").toString());
	}

	@Test
	public void loadLeaderboardsListsThem() throws Exception {
		init(ALL_FEATURES);
		call("ffiSubmitScore", "a", 1.0, "");
		call("ffiSubmitScore", "b", 1.0, "");
		events();
		call("ffiLoadLeaderboards", "u");
		JSONArray leaderboards = event("LEADERBOARDS_LOADED").getJSONArray("leaderboards");
		assertEquals(2, leaderboards.length());
		// A leaderboard exists once a score is submitted, and leaderboards are listed in order of
		// first submission, so index 1 is "b". Its name and display text are its id.
		assertEquals("{\"id\":\"b\",\"name\":\"b\",\"displayText\":\"b\",\"scoreFormat\":\"NUMERIC\"}", leaderboards.getString(1));
	}

	@Test
	public void loadAchievementsSendsProgressAndUnlocking() throws Exception {
		init(ALL_FEATURES);
		call("ffiSubmitAchievement", "half", 40.0, "");
		call("ffiSubmitAchievement", "half", 30.0, "");
		call("ffiSubmitAchievement", "done", 100.0, "");
		events();
		call("ffiLoadAchievements", "u");
		JSONArray achievements = event("ACHIEVEMENTS_LOADED").getJSONArray("achievements");
		JSONObject half = achievements.getJSONObject(0);
		JSONObject done = achievements.getJSONObject(1);
		assertEquals("half", half.getString("id"));
		// 40 then 30 leaves progress at 40, because only a higher value replaces it. Below 100 the
		// achievement stays locked, and the missing unlock date is sent as 0.
		assertEquals(40, half.getDouble("progress"), 0);
		assertFalse(half.getBoolean("isUnlocked"));
		assertEquals(0, half.getLong("dateUnlocked"));
		assertTrue(done.getBoolean("isUnlocked"));
		assertTrue(done.getLong("dateUnlocked") > 0);
		// Positions count from 1 in order of first update: "half" is 1 and "done" is 2.
		assertEquals(2, done.getInt("position"));
	}

	@Test
	public void loadScoresSendsTheRequestedPageRanked() throws Exception {
		init(ALL_FEATURES);
		call("ffiSubmitScore", "lb", 100.0, "");
		call("ffiSubmitScore", "lb", 300.0, "");
		call("ffiSubmitScore", "lb", 200.0, "");
		events();
		call("ffiLoadScores", "lb", "GLOBAL_ALL_TIME", 2, 5, "u");
		JSONObject loaded = event("SCORES_LOADED");
		// Ranked highest first, 300 is rank 1, so the page starting at rank 2 holds 200 at rank 2
		// and 100 at rank 3.
		assertEquals("[{\"rank\":2,\"scoreValue\":200,\"scoreString\":\"200\",\"playerAlias\":\"" + System.getProperty("user.name")
				+ "\"},{\"rank\":3,\"scoreValue\":100,\"scoreString\":\"100\",\"playerAlias\":\"" + System.getProperty("user.name")
				+ "\"}]", loaded.getJSONArray("scores").toString());
		// scoreCount equals the 5 asked for, not the two entries returned.
		assertEquals(5, loaded.getInt("scoreCount"));
		assertEquals("NUMERIC", loaded.getString("scoreFormat"));
	}

	@Test
	public void overlaysAndPopUpLocationReachTheService() {
		init(ALL_FEATURES);
		call("ffiShowLeaderboard", "lb", "u");
		call("ffiShowLeaderboards");
		call("ffiShowAchievements", "u");
		call("ffiShowGameCircle");
		call("ffiSetPopUpLocation", "TOP_LEFT");
		call("ffiSubmitAchievement", "win", 100.0, "");
		List<String> log = serviceLog();
		// Four screens plus the unlocked achievement's pop-up make five lines. Setting the
		// location logs nothing by itself.
		assertEquals(5, log.size());
		assertTrue(log.get(0), log.get(0).contains("lb"));
		// The pop-up line names TOP_LEFT, so the location set earlier reached the service before
		// the unlock.
		assertTrue(log.get(4), log.get(4).contains("TOP_LEFT"));
	}

	@Test
	public void synchronizeTakesNewCloudDataAndUploads() throws Exception {
		Files.write(cloudFile().toPath(), "{\"world/level\":\"7\"}".getBytes(StandardCharsets.UTF_8));
		init(ALL_FEATURES);
		call("ffiSynchronizeCloudData");
		// The cloud copy held new data, so NEW_GAME_DATA comes before the upload's
		// GAME_DATA_UPLOADED.
		assertEquals(List.of("NEW_GAME_DATA ", "GAME_DATA_UPLOADED "), events());
		// The file key "world/level" reads back as key "level" under the path ["world"].
		assertEquals("7", call("ffiGetDevString", "level", WORLD).getAsString());
	}

	@Test
	public void cloudNumbersKeepHighestLowestAndLatestWithMetadata() {
		init(ALL_FEATURES);
		for (int style = -1; style <= 1; style++) {
			// Each style keeps its own value under the same name: style 1 the highest, -1 the
			// lowest and 0 the latest. Each comes with the metadata of the write it kept.
			call("ffiSetCloudNumber", "n", 5.0, style, "", "{\"set\":\"first\"}");
			call("ffiSetCloudNumber", "n", 3.0, style, "", "{\"set\":\"second\"}");
		}
		assertEquals(5, call("ffiGetCloudNumber", "n", 1, "").getAsDouble(), 0);
		assertEquals("{\"set\":\"first\"}", call("ffiGetCloudNumberMetaData", "n", 1, "").getAsString());
		assertEquals(3, call("ffiGetCloudNumber", "n", -1, "").getAsDouble(), 0);
		assertEquals("{\"set\":\"second\"}", call("ffiGetCloudNumberMetaData", "n", -1, "").getAsString());
		assertEquals(3, call("ffiGetCloudNumber", "n", 0, "").getAsDouble(), 0);
		assertEquals("{\"set\":\"second\"}", call("ffiGetCloudNumberMetaData", "n", 0, "").getAsString());
	}

	@Test
	public void accumulatingNumbersCountUpAndDown() {
		init(ALL_FEATURES);
		call("ffiIncCloudNumber", "coins", 5.0, "");
		call("ffiDecCloudNumber", "coins", 2.0, "");
		// Style 2 is the accumulating number: up 5, down 2, giving 3.
		assertEquals(3, call("ffiGetCloudNumber", "coins", 2, "").getAsDouble(), 0);
	}

	@Test
	public void cloudStringsKeepTheLatestWithMetadata() {
		init(ALL_FEATURES);
		call("ffiSetCloudString", "name", "old", "", "");
		call("ffiSetCloudString", "name", "new", "", "{\"by\":\"me\"}");
		assertEquals("new", call("ffiGetLatestCloudString", "name", "").getAsString());
		assertEquals("{\"by\":\"me\"}", call("ffiGetLatestCloudStringMetaData", "name", "").getAsString());
	}

	@Test
	public void developerStringConflictIsResolvedLocally() throws Exception {
		Files.write(cloudFile().toPath(), "{\"save\":\"cloud\"}".getBytes(StandardCharsets.UTF_8));
		init(ALL_FEATURES);
		// Set locally before the first sync, while the cloud copy holds "cloud" for the same key.
		call("ffiSetDevString", "save", "local", "");
		call("ffiSynchronizeCloudData");
		// No NEW_GAME_DATA is sent. The key is marked conflicted, the cloud value can be read
		// apart, and plain reads still give the local value.
		assertEquals(List.of("GAME_DATA_UPLOADED "), events());
		assertTrue(call("ffiIsDevStringConflicted", "save", "").getAsBool());
		assertEquals("cloud", call("ffiGetDevStringCloudValue", "save", "").getAsString());
		assertEquals("local", call("ffiGetDevString", "save", "").getAsString());

		call("ffiSetDevStringResolved", "save", "");
		call("ffiSynchronizeCloudData");
		assertEquals(List.of("GAME_DATA_UPLOADED "), events());
		assertFalse(call("ffiIsDevStringConflicted", "save", "").getAsBool());
		// After the key is resolved, the next sync clears the conflict and writes the local value
		// to the cloud copy.
		assertEquals("{\"save\":\"local\"}", new String(Files.readAllBytes(cloudFile().toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void numberListsKeepTheirOrderMetadataAndMaxSize() {
		init(ALL_FEATURES);
		for (int style = -1; style <= 1; style++) {
			call("ffiAddToCloudNumberList", "l", 1.0, style, WORLD, "");
			call("ffiAddToCloudNumberList", "l", 5.0, style, WORLD, "{\"n\":\"5\"}");
			call("ffiAddToCloudNumberList", "l", 3.0, style, WORLD, "");
		}
		// Each style orders the list its own way: highest descending, lowest ascending, latest
		// newest first.
		assertEquals(List.of(5.0, 3.0, 1.0), array(call("ffiGetCloudNumberList", "l", 1, WORLD)));
		assertEquals(List.of(1.0, 3.0, 5.0), array(call("ffiGetCloudNumberList", "l", -1, WORLD)));
		assertEquals(List.of(3.0, 5.0, 1.0), array(call("ffiGetCloudNumberList", "l", 0, WORLD)));
		// Metadata follows the latest list's order (3, 5, 1), with {} where none was given.
		assertEquals("[{},{\"n\":\"5\"},{}]", call("ffiGetCloudNumberListMetaData", "l", 0, WORLD).getAsString());
		// A new list holds at most 5 entries. Lowering the limit to 2 keeps the first two, 5 and
		// 3.
		assertEquals(5, call("ffiGetCloudNumberListMaxSize", "l", 1, WORLD).getAsInt());
		call("ffiSetCloudNumberListMaxSize", "l", 2, 1, WORLD);
		assertEquals(2, call("ffiGetCloudNumberListMaxSize", "l", 1, WORLD).getAsInt());
		assertEquals(List.of(5.0, 3.0), array(call("ffiGetCloudNumberList", "l", 1, WORLD)));
	}

	@Test
	public void stringListsKeepTheLatestWithMetadataAndMaxSize() {
		init(ALL_FEATURES);
		call("ffiAddToCloudStringList", "l", "a", "", "");
		call("ffiAddToCloudStringList", "l", "b", "", "{\"found\":\"cave\"}");
		call("ffiAddToCloudStringList", "l", "c", "", "");
		// String lists are newest first, and a max size of 2 keeps c and b.
		assertEquals(List.of("c", "b", "a"), array(call("ffiGetCloudStringList", "l", "")));
		assertEquals("[{},{\"found\":\"cave\"},{}]", call("ffiGetCloudStringListMetaData", "l", "").getAsString());
		call("ffiSetCloudStringListMaxSize", "l", 2, "");
		assertEquals(2, call("ffiGetCloudStringListMaxSize", "l", "").getAsInt());
		assertEquals(List.of("c", "b"), array(call("ffiGetCloudStringList", "l", "")));
	}

	@Test
	public void stringSetsKeepEachValueOnceWithMetadata() {
		init(ALL_FEATURES);
		call("ffiAddToCloudStringSet", "s", "gem", "", "{\"found\":\"cave\"}");
		call("ffiAddToCloudStringSet", "s", "coin", "", "");
		call("ffiAddToCloudStringSet", "s", "gem", "", "");
		// Adding "gem" again neither repeats it nor clears the metadata from its first add. Values
		// keep first-add order.
		assertEquals(List.of("gem", "coin"), array(call("ffiGetCloudStringSet", "s", "")));
		assertEquals("{\"gem\":{\"found\":\"cave\"},\"coin\":{}}", call("ffiGetCloudStringSetMetaData", "s", "").getAsString());
	}

	// Feature and style codes, map paths, metadata and failed requests

	@Test
	public void unmappedFeatureCodeLeavesTheServiceNotReadyWithoutWhispersync() {
		call("ffiInitGameCircle", 7);
		// Code 7 maps to no feature, so the service answers not ready, with the status name as the
		// level. With no cloud client, cloud reads return null.
		assertEquals(List.of("SERVICE_NOT_READY NO_FEATURES_REQUESTED"), events());
		assertFalse(call("ffiIsServiceReady").getAsBool());
		assertNull(call("ffiGetCloudNumber", "n", 0, ""));
	}

	@Test
	public void failedRequestsSendTheirError() throws Exception {
		// With code 0, leaderboard requests fail only on their own errors, while achievement
		// requests get FEATURE_NOT_REQUESTED. Each failure event carries the request's fields plus
		// "error".
		init(0);
		call("ffiSubmitScore", "", 1.0, "u");
		assertEquals("{\"leaderboardId\":\"\",\"score\":1,\"userData\":\"u\",\"error\":\"EMPTY_ID\"}",
				event("SUBMIT_SCORE_FAILED").toString());
		call("ffiLoadScores", "none", "GLOBAL_ALL_TIME", 1, 10, "u");
		assertEquals("{\"userData\":\"u\",\"leaderboardId\":\"none\",\"filter\":\"GLOBAL_ALL_TIME\",\"startRank\":1,\"error\":\"NOT_FOUND\"}",
				event("LOAD_SCORES_FAILED").toString());
		call("ffiLoadLocalPlayerScore", "none", "GLOBAL_ALL_TIME", "u");
		assertEquals("NOT_FOUND", event("LOAD_LOCAL_PLAYER_SCORE_FAILED").getString("error"));
		call("ffiSubmitAchievement", "win", 100.0, "u");
		assertEquals("FEATURE_NOT_REQUESTED", event("SUBMIT_ACHIEVEMENT_FAILED").getString("error"));
		call("ffiLoadAchievements", "u");
		assertEquals("FEATURE_NOT_REQUESTED", event("LOAD_ACHIEVEMENTS_FAILED").getString("error"));
	}

	@Test
	public void unknownStyleWritesLatestAndReadsNothing() {
		init(ALL_FEATURES);
		// Style 5 matches no style. Writes with it land on the latest value and list, and the max
		// size set with 5 reads back with 5, but value reads with 5 give 0, {}, an empty list and
		// [].
		call("ffiSetCloudNumber", "n", 4.0, 5, "", "{\"a\":\"b\"}");
		call("ffiAddToCloudNumberList", "l", 7.0, 5, "", "");
		call("ffiSetCloudNumberListMaxSize", "l", 3, 5, "");
		assertEquals(4, call("ffiGetCloudNumber", "n", 0, "").getAsDouble(), 0);
		assertEquals(List.of(7.0), array(call("ffiGetCloudNumberList", "l", 0, "")));
		assertEquals(3, call("ffiGetCloudNumberListMaxSize", "l", 5, "").getAsInt());
		assertEquals(0, call("ffiGetCloudNumber", "n", 5, "").getAsDouble(), 0);
		assertEquals("{}", call("ffiGetCloudNumberMetaData", "n", 5, "").getAsString());
		assertEquals(0, array(call("ffiGetCloudNumberList", "l", 5, "")).size());
		assertEquals("[]", call("ffiGetCloudNumberListMetaData", "l", 5, "").getAsString());
	}

	@Test
	public void maxSizesAreCappedAt1000() {
		init(ALL_FEATURES);
		// Asking for 5000 leaves 1000, the highest max size for both kinds of list.
		call("ffiSetCloudNumberListMaxSize", "l", 5000, 0, "");
		call("ffiSetCloudStringListMaxSize", "l", 5000, "");
		assertEquals(1000, call("ffiGetCloudNumberListMaxSize", "l", 0, "").getAsInt());
		assertEquals(1000, call("ffiGetCloudStringListMaxSize", "l", "").getAsInt());
	}

	@Test
	public void mapPathsLeadToTheirMaps() {
		init(ALL_FEATURES);
		call("ffiSetCloudString", "k", "root", "", "");
		// A two-level path reaches a map inside "world", leaving the root value under "k"
		// unchanged.
		call("ffiSetCloudString", "k", "nested", "[\"world\",\"level1\"]", "");
		call("ffiSetCloudString", "k", "bad", "world", "");
		assertEquals("root", call("ffiGetLatestCloudString", "k", "[]").getAsString());
		assertEquals("nested", call("ffiGetLatestCloudString", "k", "[\"world\",\"level1\"]").getAsString());
		// "world" is not a JSON array. The write with it changed neither map above, and the read
		// with it gives null.
		assertNull(call("ffiGetLatestCloudString", "k", "world"));
	}

	@Test
	public void metadataThatIsNotAJsonObjectIsLeftOut() {
		init(ALL_FEATURES);
		// Metadata must be a JSON object. An array is dropped, the value is still stored, and the
		// metadata reads back as {}.
		call("ffiSetCloudString", "k", "v", "", "[\"not\",\"an\",\"object\"]");
		assertEquals("v", call("ffiGetLatestCloudString", "k", "").getAsString());
		assertEquals("{}", call("ffiGetLatestCloudStringMetaData", "k", "").getAsString());
	}

	@Test
	public void unknownFilterOrPopUpNameChangesNothing() {
		init(ALL_FEATURES);
		call("ffiSubmitScore", "lb", 1.0, "");
		events();
		call("ffiLoadScores", "lb", "YEARLY", 1, 10, "");
		call("ffiLoadLocalPlayerScore", "lb", "YEARLY", "");
		// An unknown filter name sends no request and no event, not even a failure.
		assertEquals(List.of(), events());
		call("ffiSetPopUpLocation", "TOP_LEFT");
		call("ffiSetPopUpLocation", "MIDDLE");
		call("ffiSubmitAchievement", "win", 100.0, "");
		// MIDDLE is not a location, so the earlier TOP_LEFT stays.
		assertTrue(serviceLog().get(0).contains("TOP_LEFT"));
	}
}
