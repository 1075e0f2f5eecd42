/*
 * Groups Android resource ids from the generated R class into arrays, so screens can address
 * related views, layouts, drawables and animations by position instead of by name. Arrays built
 * from the same attribute list line up index by index, so one index selects the matching entry in
 * each.
 */
package com.galvelor.game.view;

import com.galvelor.footBall.R;

public interface ResourceIds {

	 static final int[] gameCenterButtons = new int[]{R.id.qqGameCenter, R.id.qqGameSort, R.id.qqGameAchieve};
	 /**
	  * The five summary arrays share the order level, shoot, defend, steal, speed.
	  */
	 static final int[] summaryTexts0 = new int[]{R.id.summary1LevelText0, R.id.summary1ShootText0, R.id.summary1DefendText0, R.id.summary1StealText0, R.id.summary1SpeedText0};
	 static final int[] summaryTexts1 = new int[]{R.id.summary1LevelText1, R.id.summary1ShootText1, R.id.summary1DefendText1, R.id.summary1StealText1, R.id.summary1SpeedText1};
	 static final int[] summaryProgressBars = new int[]{R.id.summary1LevelProgressBar, R.id.summary1ShootProgressBar, R.id.summary1DefendProgressBar, R.id.summary1StealProgressBar, R.id.summary1SpeedProgressBar};
	 static final int[] summaryArrows = new int[]{R.id.summary1LevelArrows, R.id.summary1ShootArrows, R.id.summary1DefendArrows, R.id.summary1StealArrows, R.id.summary1SpeedArrows};
	 /**
	  * Two rows of three layouts: row 0 holds formation0 to formation2, row 1 the "00"-style
	  * variants, indexed [row][formation].
	  */
	 static final int[][] formationLayouts = new int[][]{{R.layout.formation0, R.layout.formation1, R.layout.formation2}, {R.layout.formation00, R.layout.formation10, R.layout.formation20}};
	 /**
	  * Row 0 holds the five club radio buttons and row 1 the five info radio buttons.
	  */
	 static final int[][] clubRadioButtons = new int[][]{{R.id.clubRadioButton1, R.id.clubRadioButton2, R.id.clubRadioButton3, R.id.clubRadioButton4, R.id.clubRadioButton5}, {R.id.infoRadioButton1, R.id.infoRadioButton2, R.id.infoRadioButton3, R.id.infoRadioButton4, R.id.infoRadioButton5}};
	 /**
	  * In this and the other two-entry left and right pairs, index 0 is the left side and index 1
	  * the right.
	  */
	 static final int[] lookResultLines = new int[]{R.id.lookResultLeftLine, R.id.lookResultRightLine};
	 static final int[] leaguePersons = new int[]{R.id.leaguePerson0, R.id.leaguePerson1, R.id.leaguePerson2};
	 static final int[] lookPersonTeamIcons = new int[]{R.id.lookPersonLeftTeamIcon, R.id.lookPersonRightTeamIcon};
	 static final int[] lookPersonModeLayouts = new int[]{R.id.lookPersonLeftteamModeLayout, R.id.lookPersonRightteamModeLayout};
	 /**
	  * Four icons; index 3 selects the random icon.
	  */
	 static final int[] modeIcons = new int[]{R.drawable.mode0, R.drawable.mode1, R.drawable.mode2, R.drawable.random};
	 /**
	  * Seven icons; index 6 selects the random icon.
	  */
	 static final int[] weatherIcons = new int[]{R.drawable.weather0, R.drawable.weather1, R.drawable.weather2, R.drawable.weather3, R.drawable.weather4, R.drawable.weather5, R.drawable.random};
	 static final int[] integralTitles = new int[]{R.id.integralTitle0, R.id.integralTitle1, R.id.integralTitle2, R.id.integralTitle3, R.id.integralTitle4, R.id.integralTitle5};
	 static final int[] modeSelectButtons = new int[]{R.id.modeSelect0, R.id.modeSelect1, R.id.modeSelect2};
	 /**
	  * Same five-attribute order as the summary arrays.
	  */
	 static final int[] orderViews = new int[]{R.id.orderLevel, R.id.orderShoot, R.id.orderDefend, R.id.orderSteal, R.id.orderSpeed};
	 static final int[] trainRecruits = new int[]{R.id.trainRecruit0, R.id.trainRecruit1, R.id.trainRecruit2};
	 static final int[] summary0FontViews = new int[]{R.id.summary0FontView0, R.id.summary0FontView1, R.id.summary0FontView2, R.id.summary0FontView3, R.id.summary0FontView4, R.id.summary0FontView5, R.id.summary0FontView6, R.id.summary0FontView7};
	 static final int[] gameTeachLayouts = new int[]{R.layout.gameteachtop, R.layout.gameteachbottom, R.layout.gameteachleft, R.layout.gameteachright};
	 static final int[] gameTeachAnims = new int[]{R.anim.gameteach0, R.anim.gameteach1, R.anim.gameteach2};
	 /**
	  * Zero length, so a loop over it does nothing.
	  */
	 static final int[] emptyIds = new int[0];
	 /**
	  * Index 0 is the selected marker and index 1 the transparent background.
	  */
	 static final int[] orderIcons = new int[]{R.drawable.orderselect, R.drawable.transparentbg};
	 /**
	  * Sixteen ids, indices 0 to 15, matching lookResultRights one to one.
	  */
	 static final int[] lookResultLefts = new int[]{R.id.lookResultLeft0, R.id.lookResultLeft1, R.id.lookResultLeft2, R.id.lookResultLeft3, R.id.lookResultLeft4, R.id.lookResultLeft5, R.id.lookResultLeft6, R.id.lookResultLeft7, R.id.lookResultLeft8, R.id.lookResultLeft9, R.id.lookResultLeft10, R.id.lookResultLeft11, R.id.lookResultLeft12, R.id.lookResultLeft13, R.id.lookResultLeft14, R.id.lookResultLeft15};
	 static final int[] lookResultRights = new int[]{R.id.lookResultRight0, R.id.lookResultRight1, R.id.lookResultRight2, R.id.lookResultRight3, R.id.lookResultRight4, R.id.lookResultRight5, R.id.lookResultRight6, R.id.lookResultRight7, R.id.lookResultRight8, R.id.lookResultRight9, R.id.lookResultRight10, R.id.lookResultRight11, R.id.lookResultRight12, R.id.lookResultRight13, R.id.lookResultRight14, R.id.lookResultRight15};
	 /**
	  * Four entries with no level, so index i here matches marketProgressBars i and marketViews i
	  * + 1.
	  */
	 static final int[] marketTexts = new int[]{R.id.marketShootText, R.id.marketDefendText, R.id.marketStealText, R.id.marketSpeedText};
	 static final int[] marketProgressBars = new int[]{R.id.marketShootProgressBar, R.id.marketDefendProgressBar, R.id.marketStealProgressBar, R.id.marketSpeedProgressBar};
	 /**
	  * Five views that start with level, in the summary order.
	  */
	 static final int[] marketViews = new int[]{R.id.marketLevelView, R.id.marketShootView, R.id.marketDefendView, R.id.marketStealView, R.id.marketSpeedView};
	 /**
	  * Eight ids, matching summary0FontViews index by index.
	  */
	 static final int[] summary0Values = new int[]{R.id.summary0Value0, R.id.summary0Value1, R.id.summary0Value2, R.id.summary0Value3, R.id.summary0Value4, R.id.summary0Value5, R.id.summary0Value6, R.id.summary0Value7};
	 /**
	  * The four contrast position and member arrays hold five ids each, indices 0 to 4.
	  */
	 static final int[] contrastLeftPositions = new int[]{R.id.contrastLeftPos0, R.id.contrastLeftPos1, R.id.contrastLeftPos2, R.id.contrastLeftPos3, R.id.contrastLeftPos4};
	 static final int[] contrastRightPositions = new int[]{R.id.contrastRightPos0, R.id.contrastRightPos1, R.id.contrastRightPos2, R.id.contrastRightPos3, R.id.contrastRightPos4};
	 static final int[] contrastLeftMembers = new int[]{R.id.contrastLeftMember0, R.id.contrastLeftMember1, R.id.contrastLeftMember2, R.id.contrastLeftMember3, R.id.contrastLeftMember4};
	 static final int[] contrastRightMembers = new int[]{R.id.contrastRightMember0, R.id.contrastRightMember1, R.id.contrastRightMember2, R.id.contrastRightMember3, R.id.contrastRightMember4};
	 static final int[] contrastTeamIcons = new int[]{R.id.contrastLeftTeamIcon, R.id.contrastRightTeamIcon};
	 static final int[] contrastTeamNames = new int[]{R.id.contrastLeftTeamName, R.id.contrastRightTeamName};
	 static final int[] contrastIconLayouts = new int[]{R.id.contrastLeftIconLayout, R.id.contrastRightIconLayout};
	 /**
	  * Order shoot, defend, steal, speed, energy: no level, with energy last, so these indices do
	  * not follow the summary order.
	  */
	 static final int[] contrastProgressBars = new int[]{R.id.contrastShootProgressBar, R.id.contrastDefendProgressBar, R.id.contrastStealProgressBar, R.id.contrastSpeedProgressBar, R.id.contrastEnergyProgressBar};
}
