/*
 * Shared constant tables: display strings written as Unicode escapes, preference keys, event
 * names, and the small byte and int lookup tables. GameLayer's sprite drawing indexes directions,
 * swapTable, scales and indexTable.
 */
package com.galvelor.game.view;

public interface GameConstants {
	 static final String[] buyTexts = new String[]{"\u60f3\u8981\u8d2d\u4e70", "\u53d6\u6d88\u8d2d\u4e70", "\u65e0\u6cd5\u8d2d\u4e70", "\u8d2d\u4e70\u6210\u529f", "\u8d2d\u4e70\u5931\u8d25"};
	 static final String[] attributeNames = new String[]{"\u7b49\u7ea7", "\u4f53\u529b", "\u5c04\u95e8", "\u9632\u5b88", "\u62a2\u65ad", "\u901f\u5ea6", "\u5168\u4f53\u529b"};
	 static final String[] playerNames = new String[]{"\u51cc\u4e91", "\u65af\u5a01\u592b\u7279", "\u827e\u5a1c", "\u53f2\u96f7\u59c6", "\u6d77\u4e1c", "\u8d75\u4e91", "\u8bf8\u845b\u4eae", "\u5173\u7fbd", "\u5f20\u98de", "\u5b59\u5c1a\u9999", "\u6885\u68ee", "\u54c8\u6587", "\u65af\u5185", "\u6069\u5c3c\u65af\u8fbe", "C\u7f57", "\u7ef4\u62c9", "\u5f17\u6717", "\u65bd\u9b4f\u56e0\u65af", "\u76ae\u5361", "\u5384\u5179\u5c14", "\u6d1b\u5bbe", "\u57c3\u6258", "\u5361\u65af\u62ff\u65af", "\u5c0f\u8d1d", "\u6717\u5c3c", "\u5361\u5361", "\u9ea6\u6606", "\u8d1d\u5c14", "\u8389\u8389", "\u9c8d\u5c14", "\u7ef4\u514b\u591a", "\u827e\u8587\u513f", "\u82cf\u73ca\u5965", "\u96f7\u514b\u8428"};
	 /**
	  * Holds seven keys, the same count as attributeNames.
	  */
	 static final String[] levelKeys = new String[]{"um_ft_level", "um_ft_energy", "um_ft_shoot", "um_ft_defend", "um_ft_steal", "um_ft_speed", "um_ft_buy_all_nergy"};
	 static final String[] eventNames = new String[]{"onResume", "erned", "award", "update", "spend", "awardFailed", "updateFailed", "spendFailed", "success"};
	 static final byte[] sequence = new byte[]{(byte)10, (byte)11, (byte)12, (byte)13, (byte)14, (byte)15, (byte)16};
	 static final byte[] palette = new byte[]{(byte)7, (byte)8, (byte)9, (byte)10};
	 /**
	  * Rows of 1, 2, 4 and 8 entries that together number 1 through 15 in order.
	  */
	 static final byte[][] formationSlots = new byte[][]{{(byte)1}, {(byte)2, (byte)3}, {(byte)4, (byte)5, (byte)6, (byte)7}, {(byte)8, (byte)9, (byte)10, (byte)11, (byte)12, (byte)13, (byte)14, (byte)15}};

	 /**
	  * drawFrames multiplies each part's x offset by directions[direction], so direction 0 mirrors
	  * the offsets and direction 1 keeps them.
	  */
	 static final byte[] directions = new byte[]{(byte)-1, (byte)1};
	 /**
	  * drawFrames reads this table at [transform row from frame data][direction], so frame
	  * transform values must lie in 0..7 and direction must be 0 or 1. The value it gets is passed
	  * to drawSprite as the transformIndex into indexTable.
	  */
	 static final byte[][] swapTable = new byte[][]{{(byte)2, (byte)0}, {(byte)4, (byte)5}, {(byte)1, (byte)3}, {(byte)7, (byte)6}, {(byte)0, (byte)2}, {(byte)6, (byte)7}, {(byte)3, (byte)1}, {(byte)5, (byte)4}};
	 static final byte[][] matchTable = new byte[][]{{(byte)2, (byte)0}, {(byte)0, (byte)2}, {(byte)1, (byte)3}, {(byte)3, (byte)1}};
	 /**
	  * drawSprite passes scales[direction] as the last drawRegion argument.
	  */
	 static final int[] scales = new int[]{24, 20};
	 /**
	  * An identity mapping, so a transformIndex reaches drawRegion unchanged.
	  */
	 static final int[] indexTable = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
	 static final byte[] frameIds = new byte[]{(byte)23, (byte)60, (byte)61, (byte)62};
	 static final byte[] defaultFlags = new byte[]{(byte)2, (byte)1, (byte)0};
}
