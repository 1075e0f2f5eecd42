/*
 * Holds the game's static tables and per-scene data in shared static fields, loaded from packaged
 * resources and read through index-based getters. loadAllInfo fills the info tables and
 * loadTextResources the locale text, so each must run before any getter touches its fields.
 * loadSceneData reads one map file section by section in a fixed order, then loads that map's
 * images; clearCaches drops the scene data again. Several constants are derived at class
 * initialisation from earlier fields, so their textual order matters.
 */
package com.galvelor.city;

import android.graphics.Bitmap;

import com.galvelor.footBall.R;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;
import com.galvelor.resource.ResourceUtil;

import java.io.DataInputStream;

public final class GameData {
	/**
	 * Reads one cell of the person table; personInfo is null until loadAllInfo has run, and an
	 * out-of-range id or column throws.
	 */
	public static short getPersonAttribute(int personId, byte column) {
		return personInfo[personId][column];
	}

	/**
	 * Returns the first lane whose inclusive range holds y, or -1. With laneStep 46 the ranges are
	 * 203–414, 414–460 and 460–673, so y = 430 gives 1, the shared edge 414 gives 0 because the
	 * first match wins, and y = 700 gives -1.
	 */
	public static int laneIndexOf(int y) {
		for (int i = 0; i < laneRanges.length; i++) {
			if ((y <= laneRanges[i][1]) && (y >= laneRanges[i][0]))
				return i;
		}
		return -1;
	}

	public static void loadTextResources() {
		// Every text file is read from the same locale-dependent folder, so this must run after
		// LocaleConfig.localeDir is set; calling it again replaces all nine arrays.
		String dir = "intro/" + LocaleConfig.localeDir;
		achievementTexts = ResourceUtil.readTable(dir + "achievement.txt");
		teamTexts = ResourceUtil.readTable(dir + "team.txt");
		personTexts = ResourceUtil.readTable(dir + "person.txt");
		tipsTexts = ResourceUtil.readLines(dir + "tips.txt");
		smsTipsTexts = ResourceUtil.readLines(dir + "smstips.txt");
		cityNameTexts = ResourceUtil.readLines(dir + "cityName.txt");
		matchTipTexts = ResourceUtil.readLines(dir + "matchTips.txt");
		teachTexts = ResourceUtil.readLines(dir + "teach.txt");
		cgTexts = ResourceUtil.readLines(dir + "cg.txt");
	}

	public static int findInitValue(int i) {
		// Row 26 of initInfo is searched for i and the position found picks the value from row 27;
		// a result of -1 yields 0. Needs loadAllInfo first.
		byte index = MathUtil.lookupRangeIndex(initInfo[26], i);
		return index != -1 ? initInfo[27][index] : 0;
	}

	public static byte[] getCupLeagueInfo(byte type) {
		// Returns the stored row itself, so a caller that writes into it changes the shared table.
		return cupLeagueInfo[type];
	}

	public static int getPersonCount() {
		return personInfo.length;
	}

	public static short getMatchAttribute(int id, byte offset) {
		return matchInfo[id][offset];
	}

	public static int getMatchCount() {
		return matchInfo.length;
	}

	/**
	 * rangeBounds holds two values per index, so index 0 gives {132, 438} and index 1 gives {1942,
	 * 438}; the result is a new array each call.
	 */
	public static int[] getRangeBounds(byte rangeIndex) {
		int[] bounds = new int[2];
		bounds[0] = rangeBounds[(rangeIndex << 1)];
		bounds[1] = rangeBounds[(rangeIndex << 1) + 1];
		return bounds;
	}

	/**
	 * statWeights holds four values per team, so teamIndex 1 reads entries 4 to 7, {82, 338, 274,
	 * 603}; only 0 and 1 are in range.
	 */
	public static short[] getStatWeights(byte teamIndex) {
		short[] weights = new short[4];
		weights[0] = statWeights[(teamIndex << 2)];
		weights[1] = statWeights[(teamIndex << 2) + 1];
		weights[2] = statWeights[(teamIndex << 2) + 2];
		weights[3] = statWeights[(teamIndex << 2) + 3];
		return weights;
	}

	/**
	 * Returns the table's own row, so writes through it change personInfo.
	 */
	public static short[] getPersonRow(int row) {
		return personInfo[row];
	}

	public static void loadAllInfo() {
		// Any failure is only printed: tables read before it keep their new data and later ones
		// keep their old values, null on a first run.
		try {
			// Set before the first file read, so gameKey is assigned even when a later read fails.
			gameKey = MathUtil.fixedAtan2(470L, 100L);
			artInfo = ResourceUtil.readShortArray2D("/info/artInfo.data");
			ballInfo = ResourceUtil.readShortArray2D("/info/ballInfo.data");
			personInfo = ResourceUtil.readShortArray2D("/info/personInfo.data");
			personTypeInfo = ResourceUtil
					.readShortArray2D("/info/personTypeInfo.data");
			teamMemberList = ResourceUtil
					.readByteArray2D("/info/teamMemberList.data");
			personFaceInfo = ResourceUtil
					.readByteArray2D("/info/personFaceInfo.data");
			skillTriggerInfo = ResourceUtil
					.readShortArray2D("/info/skillTriggerInfo.data");
			levelGrowInfo = ResourceUtil
					.readByteArray2D("/info/otherLevelGrowInfo.data");
			skillInfo = ResourceUtil.readShortArray2D("/info/skillInfo.data");
			effectInfo = ResourceUtil
					.readShortArray2D("/info/effectInfo.data");
			payGoodsInfo = ResourceUtil
					.readShortArray2D("/info/payGoodsInfo.data");
			tipsInfo = ResourceUtil.readByteArray2D("/info/tipsInfo.data");
			recruitInfo = ResourceUtil
					.readByteArray2D("/info/recruitInfo.data");
			cupLeagueInfo = ResourceUtil
					.readByteArray2D("/info/cupLeagueInfo.data");
			appearSceneMember = ResourceUtil
					.readByteArray2D("/info/appearSceneMember.data");
			matchReward = ResourceUtil.readByteArray2D("/info/matchReward.data");
			stateChangeInfo = ResourceUtil
					.readByteArray2D("/info/stateChangeInfo.data");
			posContrastInfo = ResourceUtil
					.readByteArray2D("/info/posContrastInfo.data");
			strongWeakInfo = ResourceUtil
					.readByteArray2D("/info/strongWeakInfo.data");
			matchInfo = ResourceUtil.readShortArray2D("/info/matchInfo.data");
			gameStatisticsInfo = ResourceUtil
					.readShortArray2D("/info/gameStatisticsInfo.data");
			weatherInfo = ResourceUtil
					.readShortArray2D("/info/weatherInfo.data");
			teachInfo = ResourceUtil.readShortArray2D("/info/teachInfo.data");
			starGrowInfo = ResourceUtil
					.readByteArray2D("/info/starGrowInfo.data");
			achieveInfo = ResourceUtil
					.readIntArray2D("/info/achieveInfo.data");
			initInfo = ResourceUtil.readShortArray2D("/info/initInfo.data");
			priceInfo = ResourceUtil.readIntArray2D("/info/priceInfo.data");
			umengInfo = ResourceUtil.readIntArray2D("/info/umengInfo.data");
		} catch (Exception e) {
			System.out.println(" Info load " + e);
		}
	}

	public static short[] getMatchRow(int row) {
		return matchInfo[row];
	}

	public static int getSkillValue(int skillId) {
		// The skill value is column 8 of the skill row.
		return skillInfo[skillId][8];
	}

	/**
	 * Drops the current scene's data so the next loadSceneData starts empty; sceneBitmaps keeps
	 * its array and only its slots are cleared.
	 */
	public static void clearCaches() {
		mapGrid = null;
		mapSpawns = null;
		sceneEntries = null;
		sceneExits = null;
		mapImageIds = null;
		mapFlags = null;
		mapBytes = null;
		mapStrings = null;
		mapSprites = null;
		mapEvents = null;
		for (int i = 0; i < sceneBitmaps.length; i++) {
			sceneBitmaps[i] = null;
		}
	}

	public static void loadSceneData(int id) {
		// stage tells in the error log how far loading got
		int stage = 0;
		// The scene id appears twice in the path, followed by the current locale suffix, e.g. id 2
		// reads map/2/map2<suffix>.data.
		String path = "map/" + id + "/map" + id
				+ LocaleConfig.localeDirs[LocaleConfig.localeIndex] + ".data";
		try {
			DataInputStream stream = ResourceUtil.openStream(path);
			// The two leading header values are read only to skip past them.
			stream.readShort();
			stream.readShort();
			short count = stream.readShort();
			stage = 1;
			// Each grid row is six shorts, read in row order.
			mapGrid = new short[(count)][6];
			stage = 2;
			int row = 0;
			for (; row < count; row++) {
				int col = 0;
				while (col < mapGrid[row].length) {
					mapGrid[row][col] = stream.readShort();
					col++;
				}
			}
			stage = 3;
			// Each section re-reads its own count, so the sections must appear in the file in
			// exactly this order.
			mapSpawns = new short[(count = stream.readShort())][11];
			row = 0;
			for (; row < count; row++) {
				int col = 0;
				while (col < mapSpawns[row].length) {
					mapSpawns[row][col] = stream.readShort();
					col++;
				}
			}

			stage = 4;
			count = stream.readShort();
			// Records are placed by the index read from the file, two slots each, so every index
			// must be below count; the second value is shifted by 24, e.g. a stored 100 becomes
			// 124.
			sceneEntries = new short[count << 1];
			for (row = 0; row < count; ++row) {
				short index = stream.readShort();
				sceneEntries[index << 1] = stream.readShort();
				sceneEntries[1 + (index << 1)] = ((short) ((stream.readShort()) + 24));
			}

			stage = 5;
			count = stream.readShort();
			sceneExits = new short[count << 1];
			for (row = 0; row < count; ++row) {
				short index = stream.readShort();
				// Exits shift the first value by 10 and the second by 24, so a pair read as (5,
				// 100) is stored as (15, 124).
				sceneExits[index << 1] = ((short) ((stream.readShort()) + 10));
				sceneExits[1 + (index << 1)] = ((short) ((stream.readShort()) + 24));
			}

			stage = 6;
			count = stream.readShort();
			mapImageIds = new short[count];
			row = 0;
			for (; row < mapImageIds.length; row++) {
				mapImageIds[row] = stream.readShort();
			}

			stage = 7;
			count = stream.readShort();
			mapFlags = new short[count];
			row = 0;
			for (; row < mapFlags.length; row++) {
				mapFlags[row] = stream.readShort();
			}

			stage = 8;
			count = stream.readShort();
			mapBytes = new byte[count][];
			mapStrings = new String[count][];
			int group = 0;
			for (; group < mapBytes.length; group++) {
				int entryCount = stream.readShort();
				// Each entry owns four byte slots starting at entry*4; its byte count must not
				// exceed 4 or it spills into the next entry or past the array. Entry 2 with three
				// bytes fills slots 8, 9 and 10.
				mapBytes[group] = new byte[((entryCount) << 2)];
				mapStrings[group] = new String[entryCount];
				int entry = 0;
				for (; entry < entryCount; entry++) {
					int byteCount = stream.readShort();
					int b = 0;
					while (b < byteCount) {
						mapBytes[group][((entry * 4) + b)] = stream.readByte();
						++b;
					}

					// The entry's string follows its bytes, in the modified UTF-8 form read by
					// DataInputStream.readUTF.
					mapStrings[group][entry] = stream.readUTF();
				}
			}

			stage = 9;
			count = stream.readShort();
			mapSprites = new short[count][];
			row = 0;
			for (; row < mapSprites.length; row++) {
				// The stored length is a record count and each sprite record is seven shorts, so a
				// length of 3 reads 21 values.
				mapSprites[row] = new short[((stream.readShort()) * 7)];
				int col = 0;
				for (; col < mapSprites[row].length; col++) {
					mapSprites[row][col] = stream.readShort();
				}
			}

			stage = 10;
			count = stream.readShort();
			mapEvents = new short[count][];
			row = 0;
			for (; row < mapEvents.length; row++) {
				// Event records are six shorts each, so a length of 2 reads 12 values.
				mapEvents[row] = new short[((stream.readShort()) * 6)];
				int col = 0;
				for (; col < mapEvents[row].length; col++) {
					mapEvents[row][col] = stream.readShort();
				}
			}

			stage = 11;
			// Images load only after every section is read, since their file names come from
			// mapImageIds.
			loadSceneImages(id);
			stage = 12;
			stream.close();
		} catch (Exception e) {
			// stage in the message tells which section failed; no field is reset, so sections read
			// before the failure hold this scene and later ones still hold the previous scene.
			System.out
					.println("Info load(int sceneId) == " + e + "  debug  "
							+ stage + "  path " + path);
		}

	}

	/**
	 * The bitmap array is sized by sceneImageCounts, so mapId must be 0 to 3 and every image id
	 * below that map's count, e.g. below 41 for map 0. Ids under 10 get a leading zero: id 7 of
	 * map 2 reads /map/2/07.png, id 12 reads /map/2/12.png. Each bitmap is stored at the slot
	 * equal to its id, leaving unlisted slots null.
	 */
	private static void loadSceneImages(int mapId) {
		sceneBitmaps = new Bitmap[sceneImageCounts[mapId]];
		for (int i = 0; i < mapImageIds.length; i++) {
			String path = "/map/" + mapId + "/" + mapImageIds[i] + ".png";
			if (mapImageIds[i] < 10) {
				path = "/map/" + mapId + "/0" + mapImageIds[i] + ".png";
			}

			byte[] data = ResourceUtil.readByteArray(path);
			sceneBitmaps[mapImageIds[i]] = ImageUtil.decodeBuffer(data,
					data.length);
		}
	}

	/**
	 * topMargin must stay above the fields derived from it: static initialisers run in textual
	 * order, so moving it down would derive them from 0.
	 */
	public static int topMargin = 70;
	private static short[] rangeBounds = new short[] { 132, 438, 1942, 438 };
	public static final byte[] positionTypes = new byte[] { 0, 1, 1, 1, 3, 3, 3,
			2, 2, 2, 2, 2, 2, 3, 3, 3, 1, 1, 1, 0, 3, 3 };
	private static byte maxTier = 14;
	public static final byte[] roleCodes = new byte[] { 0, 1, 4, 5, 6, 7 };
	public static final int[] soundIds = new int[] { R.raw.sound0,
			R.raw.sound1, R.raw.sound2, R.raw.sound3 };
	public static final int[] colorValues = new int[] { 9092656, 0, 0, 1269187 };
	public static final byte[] spriteFlags = new byte[] { 1, 1, 1, 3, 0, 0, 0,
			0, 3, 2, 1, 0, 0, 0, 4, 4, 4, 0, 0, 0 };
	public static final byte[] slotIndices = new byte[] { 0, 1, 2, 3, 4 };
	public static final byte[] sideValues = new byte[] { 5, 1, 2, 3, 4 };
	public static final byte[] defaultFlags = new byte[] { 1, 1, 1, 3, 1 };
	private static byte[] sizeBytes = new byte[] { 5, 2, 3, 4 };
	public static long gameKey = 0;
	public static int defaultLimit = 100;
	private static String[] emptyNames = new String[0];
	/**
	 * With topMargin 70 these come to doubleMargin 140, laneStep 46 by integer division, laneTop
	 * 368 and laneBottom 508.
	 */
	private static int doubleMargin = topMargin << 1;
	public static int laneStep = doubleMargin / 3;
	private static int laneTop = 438 - topMargin;
	private static int laneBottom = topMargin + 438;
	/**
	 * The three centres come to 373, 438 and 503.
	 */
	public static final int[] laneCenters = new int[] { laneTop + 5, 438,
			laneBottom - 5 };
	/**
	 * Neighbouring ranges share their edge values, which laneIndexOf resolves in favour of the
	 * lower lane.
	 */
	private static final int[][] laneRanges = new int[][] {
			{ 203, laneTop + laneStep }, { laneTop + laneStep,
					laneTop + (laneStep * 2) },
			{ laneTop + (laneStep * 2), 673 } };
	public static final short[] stepValues = new short[] { 25, 20, 15, 10, 5 };
	public static short baseWidth = 2060;
	public static short baseHeight = 688;
	/**
	 * Computed once at class load from baseWidth, which is not final: margin 77, gapSize 155 and
	 * halfBaseSize 1030 stay unchanged if baseWidth is later reassigned.
	 */
	public final static short margin = (short) ((baseWidth - 1905) >> 1);
	/**
	 * Four weights per team, read in groups by getStatWeights.
	 */
	private static short[] statWeights = new short[] { 1657, 1966, 274, 603, 82,
			338, 274, 603 };
	public final static short gapSize = (short) (baseWidth - 1905);
	public final static short halfBaseSize = (short) (baseWidth >> 1);
	public static final byte[][] formations = new byte[][] {
			{ 19, 17, 10, 12, 5 }, { 0, 2, 7, 9, 14 },
			{ 19, 17, 11, 4, 6 }, { 0, 2, 8, 13, 15 },
			{ 19, 18, 16, 11, 5 }, { 0, 1, 3, 8, 14 } };
	public static final byte[][] shortFormations = new byte[][] {
			{ 0, 24 }, { 19, 25 } };
	public static final byte[][][] passTables = new byte[][][] {
			new byte[][] { new byte[] { 1, 0 }, new byte[] { 3, 2 } },
			new byte[][] { new byte[] { 5, 4 }, new byte[] { 7, 6 } },
			new byte[][] { new byte[] { 9, 8 }, new byte[] { 11, 10 } } };
	public static final byte[][] tacticsTables = new byte[][] {
			new byte[] { 19, 17, 10, 22, 23 },
			new byte[] { 19, 17, 10, 12, 14 },
			new byte[] { 0, 2, 7, 20, 21 },
			new byte[] { 0, 2, 7, 9, 5 },
			new byte[] { 19, 17, 14, 22, 23 },
			new byte[] { 19, 17, 14, 10, 12 },
			new byte[] { 0, 2, 5, 20, 21 },
			new byte[] { 0, 2, 5, 7, 9 },
			new byte[] { 19, 18, 16, 22, 23 },
			new byte[] { 19, 18, 16, 14, 10 },
			new byte[] { 0, 1, 3, 20, 21 },
			new byte[] { 0, 1, 3, 5, 7 } };
	public static byte[] pathWeights = new byte[] { 0, 1, 2, 3, 4 };
	public static byte[][] groupMembers = new byte[][] { { 29, 30 },
			{ 31 }, { 32 }, { 33 }, { 34 } };
	/**
	 * One image count per map id, used to size sceneBitmaps in loadSceneImages.
	 */
	private static byte[] sceneImageCounts = new byte[] { 41, 31, 30,
			25 };
	/**
	 * Replaced by an array sized for the map on each scene load.
	 */
	public static Bitmap[] sceneBitmaps = new Bitmap[100];
	public static String[][] achievementTexts;
	public static String[][] teamTexts;
	public static String[][] personTexts;
	public static String[] cgTexts;
	public static String[] tipsTexts;
	public static String[] smsTipsTexts;
	public static String[] cityNameTexts;
	public static String[] matchTipTexts;
	public static String[] teachTexts;

	public static byte[][] tipsInfo;
	public static int[][] priceInfo;
	public static int[][] umengInfo;
	public static byte[][] recruitInfo;
	public static int[][] achieveInfo;
	public static byte[][] strongWeakInfo;
	public static byte[][] starGrowInfo;
	public static byte[][] stateChangeInfo;
	public static byte[][] posContrastInfo;
	public static byte[][] levelGrowInfo;
	public static byte[][] personFaceInfo;
	public static byte[][] matchReward;
	public static byte[][] teamMemberList;
	public static byte[][] appearSceneMember;
	public static byte[][] cupLeagueInfo;
	public static byte[][] mapBytes;
	public static short[][] payGoodsInfo;
	public static short[][] mapGrid;
	public static short[][] mapSpawns;
	public static short[][] initInfo;
	public static short[][] artInfo;
	public static short[][] ballInfo;
	/**
	 * Private, reached only through getMatchAttribute, getMatchRow and getMatchCount.
	 */
	private static short[][] matchInfo;
	public static short[][] gameStatisticsInfo;
	/**
	 * Private, reached only through getPersonAttribute, getPersonRow and getPersonCount.
	 */
	private static short[][] personInfo;
	public static short[][] personTypeInfo;
	public static short[][] weatherInfo;
	public static String[][] mapStrings;
	private static short[] mapFlags;
	/**
	 * Filled by loadSceneData and read by loadSceneImages to name each image file and choose its
	 * slot.
	 */
	private static short[] mapImageIds;
	public static short[][] mapSprites;
	public static short[][] mapEvents;
	public static short[] sceneEntries;
	public static short[] sceneExits;
	public static short[][] teachInfo;
	public static short[][] skillInfo;
	public static short[][] skillTriggerInfo;
	public static short[][] effectInfo;
}
