/*
 * Builds the pre-match screen that sets the player's five members against the opponent's five,
 * with crests, team names, position labels, one comparison bar per lineup slot, the player's
 * points, and buttons for start, back and paid healing. init allocates every array and loads
 * bitmaps from GameSave and GameData. onCreate reads those arrays, binds them to views and posts
 * the delayed animation runnables, so init has to run first. refresh reloads only the own side's
 * lineup data and redraws the left row, the bars and the points; the right row's names and
 * positions are set once in onCreate. Taps arrive in onTouch, prompt results in onSelect and
 * guided steps in applyPath, while a short worker thread started from refreshProgress ends by
 * calling postMessage(0).
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.core.Refreshable;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;
import com.galvelor.city.GameAudio;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.GameConstants;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;

/**
 * Implements Runnable so refreshProgress can start a Thread directly on this instance; run is that
 * thread's body and shares waitCounter with init.
 */
public final class ContrastDialog extends BaseDialog implements
        Refreshable, Runnable {

	/**
	 * teamNameBitmaps是队名的图像
	 * teamIconBitmaps是俱乐部队徽图像。
	 * */
	private Bitmap[] teamIconBitmaps;
    private Bitmap[] teamNameBitmaps;
    
    /**
     * Found in onCreate; slot i shows teamIconBitmaps[i] or teamNameBitmaps[i], so index 0 is the
     * own team and index 1 the opponent, matching teamIds in init.
     */
    private ImageView[] teamIconViews;
    private ImageView[] teamNameViews;
    /**
     * Touch targets for the two club areas; onCreate also takes the backgrounds of the first two
     * as levelAnimations, so there must be at least two.
     */
    private RelativeLayout[] iconLayouts;
    
    /**
     * 以下是两排上面的
     * */
    private Bitmap[] nameBitmaps;
    /**
     * Opponent name frames, loaded once in init; unlike nameBitmaps they are never reloaded by
     * refresh.
     */
    private Bitmap[] rightNameBitmaps;
    /**
     * Left views get their bitmaps in applyImages, right views only in onCreate.
     */
    private MyImageView[] leftMemberViews;
    private MyImageView[] rightMemberViews;
    /**
     * Each shows one of the four standNameBitmaps, picked by the position type of that slot in the
     * side's formation.
     */
    private ImageView[] leftPositionViews;
    private ImageView[] rightPositionViews;
    /**
     * Own-lineup data from GameSave.getOwnLineupPairs, handed to FootballerInfoDialog when a left
     * member is tapped.
     */
    private int[] powers;
    
    /**
     * Opponent data from GameSave.getTeamStats(0, 6), handed to FootballerInfoDialog when a right
     * member is tapped.
     */
    private int[] teamStats;
    /**
     * One bar per lineup slot; bar i shows the own sum against the combined sum of slot i.
     */
    private MyProgressBar[] progressBars;
    /**
     * Indexed by GameData.positionTypes values, so every position type must lie in 0 to 3.
     */
    private Bitmap[] standNameBitmaps;
    /**
     * Taken from view backgrounds in onCreate; onCreate also posts runnables built with this
     * dialog.
     */
    AnimationDrawable[] levelAnimations;
    AnimationDrawable totalEnergyAnimation;
    AnimationDrawable startAnimation;
    /**
     * Holds the most recently opened member dialog; each tap replaces it.
     */
    private FootballerInfoDialog infoDialog;
    private Bitmap stageFlagBitmap;
    private Bitmap stageFontBitmap;
    private TextView moneyText;
    
    private GameEngine gameEngine;
    /**
     * Set before the worker thread starts and cleared only in init, so later refreshes start no
     * further thread.
     */
    private boolean threadStarted;
    /**
     * Counted up by the busy loop in run and set back to 0 after it and in init.
     */
    private int waitCounter;
    /**
     * Member ids allowed in this match; the start button requires every own-lineup id to be in
     * here.
     */
    private int[] allowedIndices;
    /**
     * Built at field initialization with this dialog and posted 200 ms after onCreate; the other
     * two are posted after 100 ms.
     */
    private Runnable energyRunnable = new EnergyAnimationTask(this);
    private Runnable levelRunnable = new LevelAnimationTask(this);
    private Runnable startRunnable=new StartAnimationTask(this);
    
    /**
     * Only stores the engine; all arrays stay null until init runs.
     */
    public ContrastDialog(MyActivity activity, GameEngine engine, ByteListener byteListener)
    {
        super(activity,R.style.translucentMid, byteListener);
        gameEngine = engine;
    }
    /**
     * Adds getCondition over every unit id of one side, resolving each id through
     * GameSave.indexOfValue for that team flag. An empty array gives 0.
     */
    private static int sumMaxDamage(byte teamFlag, Integer[] units)
    {
        int sum = 0;
        for(int i=0;i<units.length;i++)
            sum += ((SpriteState)GameSave.getUnit(teamFlag, GameSave.indexOfValue(teamFlag, units[i].intValue()))).getCondition();

        return sum;
    }

    /**
     * Sums unit.countHits over each stat kind that GameData.posContrastInfo lists for the position
     * type of slot index. The slot's position is read from row formation<<1 of
     * GameData.formations, so formation 2 reads row 4. The unit is found by resolving units[index]
     * through GameSave.indexOfValue for teamFlag, with 0 used for the own side and 6 for the
     * opponent.
     */
    private static int sumHits(byte teamFlag, Integer[] units, byte index, int formation)
    {
        int sum = 0;
        SpriteState unit = (SpriteState)GameSave.getUnit(teamFlag, GameSave.indexOfValue(teamFlag, units[index].intValue()));
        byte pos = GameData.formations[formation<<1][index];
        byte positionType = GameData.positionTypes[pos];
        //累加该位置类型对应的各项数值
        for(byte t = 0; t < GameData.posContrastInfo[positionType].length; t++)
            sum += unit.countHits(GameData.posContrastInfo[positionType][t], true);

        return sum;
    }
    /**
     * Fills proValues in pairs, one pair per slot, then checks own energy against a threshold that
     * may start the worker thread.
     */
    private void refreshProgress()
    {
        int proValues[] = new int[10];
        int t;
        for(t = 0; t < proValues.length >> 1; t = (byte)(t + 1))
        {
            // Even entry: own sum for slot t, using GameSave.getCounter(33) as the own formation.
            proValues[t << 1] = sumHits((byte)0, GameSave.ownLineup, (byte)t, GameSave.getCounter(33));
            // Odd entry holds own plus opponent, not the opponent alone; slot 0 with own 40 and
            // opponent 60 stores 40 and 100.
            proValues[(t << 1) + 1] = proValues[t << 1] + sumHits((byte)6, GameSave.opponentLineup, (byte)t, GameSave.formation);
        }

        // Bar i reads entries 2i and 2i+1, so five bars use all ten entries; with the example
        // above bar 0 gets (5, 40, 100).
        for(int i = 0; i < progressBars.length; i++)
            progressBars[i].updateProgress((byte)5, proValues[i << 1], proValues[(i << 1) + 1]);

        int ownEnergy = sumMaxDamage((byte)0, GameSave.ownLineup);
        // Combined condition of both lineups.
        int totalEnergy = ownEnergy + sumMaxDamage((byte)6, GameSave.opponentLineup);

        // (ownEnergy * 100) / 500 is ownEnergy / 5 truncated, so 250 gives 50. threadStarted lets each
        // refresh start the worker at most once; init clears it again.
        if( (ownEnergy * 100) / 500 <= GameData.initInfo[31][0] && !threadStarted)
        {
            threadStarted = true;
            (new Thread(this)).start();
        }

    }
    /**
     * Reloads powers and the left-row name images from GameSave.ownLineup. GameSave.ownLineup needs at
     * least five entries.
     */
    private void loadPowerData()
    {
        // Replaces the array allocated in init with what GameSave returns.
        powers = GameSave.getOwnLineupPairs();
        // The member id itself is the frame index inside the locale's personName20 strip.
        for(int i = 0; i < nameBitmaps.length; i++)
            nameBitmaps[i] = ImageUtil.loadImageFrame((new StringBuilder("menu/personName20/")).append(LocaleConfig.getLocaleDir()).toString(), GameSave.ownLineup[i].intValue());
    }
    /**
     * Redraws the left row from nameBitmaps and the own formation; loadPowerData has to run first
     * for the names to be current.
     */
    private void applyImages()
    {
    	//左排球员的名字
        for(int i = 0; i < leftMemberViews.length; i++)
            leftMemberViews[i].setImageBitmap(nameBitmaps[i]);

        //左排球员的位置
        for(int i = 0; i < leftPositionViews.length; i++)
        {
            // Own formation f reads row 2f, the same row sumHits uses for the left side.
            byte pos = GameData.formations[GameSave.getCounter(33) << 1][i];
            byte currentPosType = GameData.positionTypes[pos];
            leftPositionViews[i].setImageBitmap(standNameBitmaps[currentPosType]);
        }

    }
    /**
     * Draws the current points with the image digit font.
     */
    private void refreshMoney()
    {
        moneyText.setText(Util.buildImageText((byte)1, "menu/figure/fontw20/", GameSave.getPoints(), 0));
    }
    /**
     * Returns 0 for every pair and reads no state.
     */
    @Override
    public final int lookupScore(int i, int j)
    {
        return 0;
    }
    
    /**
     * Allocates every array before loadPowerData and the image loops fill them; onCreate relies on
     * all of them.
     */
    @Override
    public final void init()
    {
    	//两队的徽标
    	teamIconViews =new ImageView[ResourceIds.contrastTeamIcons.length];
    	
    	//两队的队名
        teamNameViews= new ImageView[ResourceIds.contrastTeamIcons.length];
        iconLayouts= new RelativeLayout[ResourceIds.contrastIconLayouts.length];
        
        //两个图标区域的背景动画
        levelAnimations = new AnimationDrawable[2];
        
        //两队的徽标
        teamIconBitmaps = new Bitmap[ResourceIds.contrastTeamIcons.length];
        //两队的队名
        teamNameBitmaps = new Bitmap[ResourceIds.contrastTeamNames.length];
        //上一排的数目=5=下一排的数目
        nameBitmaps = new Bitmap[5];
        rightNameBitmaps = new Bitmap[5];  
        //上一排的数目=5=下一排的数目
        leftMemberViews = new MyImageView[5];
        rightMemberViews = new MyImageView[5];
        
        leftPositionViews= new ImageView[5];
        rightPositionViews= new ImageView[5];
        powers = new int[5];
        teamStats = new int[5];
        progressBars = new MyProgressBar[5];
        standNameBitmaps = new Bitmap[4];
        threadStarted = false;
        waitCounter = 0;
        // Replaces the int[5] allocated two lines above with the opponent stats from GameSave.
        teamStats = GameSave.getTeamStats((byte)0, (byte)6);

        //本场允许上场的球员编号，-1表示不限制
        byte appearCount = GameData.appearSceneMember[GameSave.battleKind][2];

        if(appearCount != -1)
        {
            allowedIndices = new int[appearCount];
            for(int i = 0; i < allowedIndices.length; i++)
                allowedIndices[i] = GameData.appearSceneMember[GameSave.battleKind][i + 3];

        } else
        {
            // Without a limit every person id from 0 to getPersonCount() - 1 is allowed.
            allowedIndices = new int[GameData.getPersonCount()];
            for(int i = 0; i < allowedIndices.length; i++)
                allowedIndices[i] = i;

        }
        // Needs nameBitmaps allocated above and at least five entries in GameSave.ownLineup.
        loadPowerData();
     
        //双方球队
        int teamIds[] = {
            GameSave.myTeam, GameSave.opponentTeam
        };
        for(int i = 0; i < teamIds.length; i++)
            teamIconBitmaps[i] = ImageUtil.loadImageFrame("menu/teamIcons/", teamIds[i]);

        for(int i = 0; i < teamIds.length; i++)
            teamNameBitmaps[i] = ImageUtil.loadImageFrame((new StringBuilder("menu/teamName24/")).append(LocaleConfig.getLocaleDir()).toString(), teamIds[i]);

        // The frame index is the GameSave.ratings entry at each opponent id, not the id itself.
        for(int i = 0; i < rightNameBitmaps.length; i++)
            rightNameBitmaps[i] = ImageUtil.loadImageFrame((new StringBuilder("menu/personName20/")).append(LocaleConfig.getLocaleDir()).toString(), GameSave.ratings[GameSave.opponentLineup[i].intValue()]);

        // Loads standName0.png to standName3.png from the locale's font folder.
        for(int i = 0; i < standNameBitmaps.length; i++) 
            standNameBitmaps[i] = ImageUtil.loadImage((new StringBuilder("menu/font/")).append(LocaleConfig.getLocaleDir()).append("standName").append(i).append(".png").toString());
        
        // The flag image number comes from GameData.initInfo[18] at the current battleKind; the
        // stage text image uses battleKind directly.
        stageFlagBitmap = ImageUtil.loadImage((new StringBuilder("menu/gameStageTips/sf")).append(GameData.initInfo[18][GameSave.battleKind]).append(".png").toString());
        stageFontBitmap = ImageUtil.loadImage((new StringBuilder("menu/font/")).append(LocaleConfig.getLocaleDir()).append("gameStage").append(GameSave.battleKind).append(".png").toString());

    }
    /**
     * Codes 72 and 6 are the same numbers as the prompts onTouch shows for healing with enough
     * points and without enough.
     */
    @Override
    public final void onSelect(byte caseValue, int code)
    {
        super.onSelect(caseValue, code);
        switch(caseValue)
        {
        case 0:
            if(code == 72)
            {
                // Pays the full heal cost and adds it to counts[6] before healing the team.
                int cost = GameSave.computeTotalCost();
                GameSave.spendPoints(cost);
                GameSave.counts[6] = GameSave.counts[6] + cost;
                // The two events are reported only when LocaleConfig.isFirstRun is set.
                if(LocaleConfig.isFirstRun)
                {
                    Util.reportEvent(activity, "um_ft_buy_property", 6, cost);
                    Util.reportEvent(activity,  GameConstants.levelKeys[6], 6, cost);
                }
                // Heals, then redraws the points so the deducted cost shows at once.
                GameSave.healTeam();
                refreshMoney();
            } else
            if(code == 6)
                if(GameSave.getCounter(48) == 1)
                    (new SmsPayDialog(activity, this, 0, this, null)).show();
            break;
        }
    }
    /**
     * Synchronized on this dialog; after the base handling it shows prompt 70.
     */
    @Override
    protected final synchronized void onProgress(int caseValue)
    {
        super.onProgress(caseValue);
        Util.showPrompt(activity, this, (byte)70, GameData.tipsTexts[70], this);
    }
    /**
     * Cells 0 to 2 store the given mode; the start button in onTouch acts only when mode is 1.
     * Other cells are ignored.
     */
    @Override
    public final void markCell(int i, byte mode)
    {
        switch(i)
        {
        default:
            break;

        case 0:
        case 1:
        case 2:
            this.mode = mode;
            break;
        }
    }

    /**
     * The case numbers 0, 1 and 2 line up with the second argument given to startRequest in
     * onCreate; selection[1] picks the step inside each case.
     */
    @Override
    public final void applyPath(int caseValue, int selection[])
    {
        switch(caseValue)
        {
        default:
            break;

        case 0:
            switch(selection[1])
            {
            case 0:
                gameEngine.setState(-1, R.layout.game);//开始游戏 
                dismiss();
                break;

            default:
                break;
            }
            break;

        case 1:
            switch(selection[1])
            {
            default:
                break;

            case 0:
                // Looks up the slot of the first left member view and opens its info dialog with
                // the own-side data.
                int i = MathUtil.indexOfInt(ResourceIds.contrastLeftMembers, R.id.contrastLeftMember1);
                if(i != -1)
                {
                    infoDialog = new FootballerInfoDialog(activity, powers, i, (byte)0, true, this);
                    infoDialog.setCallback(this);
                    infoDialog.show();
                }
                break;

            case 1:
                int j = MathUtil.indexOfInt(ResourceIds.contrastRightMembers, R.id.contrastRightMember1);
                if(j != -1)
                {
                    // The opponent dialog gets no callback, unlike the own-side one.
                    infoDialog = new FootballerInfoDialog(activity, teamStats, j, (byte)6, false, this);
                    infoDialog.show();
                }
                break;

            case 2:
                gameEngine.setState(-1, R.layout.game);//开始游戏 
                dismiss();
                break;
            }
            break;

        case 2:
            switch(selection[1])
            {
            case 0:
                // Own club (flag 0) gets this dialog as callback; the opponent club below does
                // not.
                ClubDialog clubDialog = new ClubDialog(activity, (byte)0, this);
                clubDialog.setCallback(this);
                clubDialog.show();
                break;

            case 1:
                (new ClubDialog(activity, (byte)6, this)).show();
                break;

            case 2:
                gameEngine.setState(-1, R.layout.game);//开始游戏 
                dismiss();
                break;
            }
            break;
        }
    }

    /**
     * Drops references held by this dialog. The arrays keep their length but hold nulls, while
     * powers and teamStats become null themselves, so the screen needs init again before reuse.
     */
    @Override
    public final void release()
    {
    	gameEngine = null;
        totalEnergyAnimation= null;
        int i;
        for(i = 0; i < levelAnimations.length;)
            levelAnimations[i++] = null;

        for(i = 0; i < teamIconViews.length;)
            teamIconViews[i++] = null;

        for(i = 0; i < teamNameViews.length;)
            teamNameViews[i++] = null;

        for(i = 0; i < iconLayouts.length;)
            iconLayouts[i++] = null;

        for(i = 0; i < teamIconBitmaps.length;)
            teamIconBitmaps[i++] = null;

        for(i = 0; i < teamNameBitmaps.length;)
            teamNameBitmaps[i++] = null;

        for(i = 0; i < nameBitmaps.length;)
            nameBitmaps[i++] = null;

        for(i = 0; i < rightNameBitmaps.length;)
            rightNameBitmaps[i++] = null;

        for(i = 0; i < leftMemberViews.length;)
            leftMemberViews[i++] = null;

        for(i = 0; i < rightMemberViews.length;)
            rightMemberViews[i++] = null;

        for(i = 0; i < leftPositionViews.length;)
            leftPositionViews[i++] = null;

        for(i = 0; i < rightPositionViews.length;)
            rightPositionViews[i++] = null;

        powers = null;
        teamStats = null;

        for(i = 0; i < progressBars.length;)
            progressBars[i++] = null;

        for(i = 0; i < standNameBitmaps.length;)
            standNameBitmaps[i++] = null;

        infoDialog = null;
        stageFlagBitmap = null;
        stageFontBitmap = null;
        moneyText = null;
        startAnimation = null;
    }
    
    /**
     * Order matters: loadPowerData fills nameBitmaps that applyImages draws.
     */
    @Override
    public final void refresh()
    {
        loadPowerData();
        applyImages();
        refreshProgress();
        refreshMoney();
    }
    
    /**
     * Binds views to the data init prepared; every array used here must already be allocated.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contrast);
        
        //背景
        ((RelativeLayout) findViewById(R.id.contrastBg)).setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
        ((ImageView) findViewById(R.id.contrastGrear)).setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/grear.png"));
        ((ImageView) findViewById(R.id.contrastSmallBg)).setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg1.png"));
        //VS
        ((ImageView) findViewById(R.id.contrastVS)).setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/vs.png"));

        //赛事阶段的图标和文字
        ((ImageView) findViewById(R.id.contrastStageFlag)).setImageBitmap(stageFlagBitmap);
        ((ImageView) findViewById(R.id.contrastStageFont)).setImageBitmap(stageFontBitmap);

        MyImageView backImg = (MyImageView)findViewById(R.id.contrastBack);
        backImg.setTouchAnimation(AnimationPresets.inwardAnim);
        backImg.setOnTouchListener(this);

        MyImageView startImg = (MyImageView)findViewById(R.id.contrastStart);
        startImg.setTouchAnimation(AnimationPresets.inwardAnim);
        startImg.setOnTouchListener(this);

        moneyText = (TextView)findViewById(R.id.contrastMoneyNumText);
        // The start button's background animation is taken here and its runnable is posted 100 ms
        // later.
        startAnimation = (AnimationDrawable)startImg.getBackground();
        Util.handler.postDelayed(startRunnable, 100L);

        for(int i = 0; i < iconLayouts.length; i++)
        {
            iconLayouts[i] = (RelativeLayout)findViewById(ResourceIds.contrastIconLayouts[i]);
            iconLayouts[i].setOnTouchListener(this);
        }
        
        //徽标
        for(int i = 0; i < teamIconViews.length; i++)
        {
            teamIconViews[i] = (ImageView)findViewById(ResourceIds.contrastTeamIcons[i]);
            teamIconViews[i].setImageBitmap(teamIconBitmaps[i]);
        }

        //队名
        for(int i = 0; i < teamNameViews.length; i++)
        {
            teamNameViews[i] = (ImageView)findViewById(ResourceIds.contrastTeamNames[i]);
            teamNameViews[i].setImageBitmap(teamNameBitmaps[i]);
        }
        
        //点前面5个，会出现我方球队，点后面5个，会出现对方球队。
        for(int i = 0; i < leftMemberViews.length; i++)
        {         
            leftMemberViews[i] = (MyImageView)findViewById(ResourceIds.contrastLeftMembers[i]);
            leftMemberViews[i].setTouchAnimation(AnimationPresets.inwardAnim);
            leftMemberViews[i].setOnTouchListener(this);
        }
        // The right row gets its names only here, since refresh and applyImages touch just the
        // left row.
        for (int j = 0; j < rightMemberViews.length; j++) {
            rightMemberViews[j] = (MyImageView) findViewById(ResourceIds.contrastRightMembers[j]);
            rightMemberViews[j].setTouchAnimation(AnimationPresets.inwardAnim);
            rightMemberViews[j].setOnTouchListener(this);
            rightMemberViews[j].setImageBitmap(rightNameBitmaps[j]);
          }

        //两排球员的位置
        for(int i = 0; i < leftPositionViews.length; i++)
        {
            leftPositionViews[i] = (ImageView)findViewById(ResourceIds.contrastLeftPositions[i]);
        }
        // Opponent formation f reads row 2f+1, so formation 1 reads row 3.
        for(int i = 0; i < leftPositionViews.length; i++)
        {
        	rightPositionViews[i] = (ImageView)findViewById(ResourceIds.contrastRightPositions[i]);
            byte pos = GameData.formations[(GameSave.formation << 1) + 1][i];
            byte posType = GameData.positionTypes[pos];
            rightPositionViews[i].setImageBitmap(standNameBitmaps[posType]);
        }

        //5个灰色的进度条
        for(int i = 0; i < progressBars.length; i++)
        	progressBars[i] = (MyProgressBar)findViewById(ResourceIds.contrastProgressBars[i]);

        //总共多少能量
        MyImageView totalEnergyImg = (MyImageView)findViewById(R.id.totalEnergy);
        totalEnergyImg.setTouchAnimation(AnimationPresets.inwardAnim);
        totalEnergyImg.setOnTouchListener(this);
        // Needs the view's background to be an AnimationDrawable, or the cast fails.
        totalEnergyAnimation = (AnimationDrawable)totalEnergyImg.getBackground();//能量那个灯泡的动画效果
        Util.handler.postDelayed(energyRunnable, 200L);

        //两个图标区域的背景动画
        for(int i = 0; i < levelAnimations.length; i++)
            levelAnimations[i] = (AnimationDrawable)iconLayouts[i].getBackground();

        Util.handler.postDelayed(levelRunnable, 100L);
        
        // Runs after the progress bars and member views are found, since both calls write into
        // them and refreshProgress may also start the worker thread.
        refreshProgress();
        
        applyImages();
        

        // Starts at most one guide: the first of 19, 26 and 20 whose flag is 0 and whose level
        // threshold in GameData.initInfo[20] is met.
        if(GameSave.getTeachFlag(19) == 0 && GameSave.level >= GameData.initInfo[20][0])
            startRequest(19, 0, R.id.contrastAbsolute);
        else
        if(GameSave.getTeachFlag(26) == 0 && GameSave.level >= GameData.initInfo[20][1])
        {
            startRequest(26, 1, R.id.contrastAbsolute);
        } else
        {
            if(GameSave.getTeachFlag(20) == 0 && GameSave.level >= GameData.initInfo[20][2])
                startRequest(20, 2, R.id.contrastAbsolute);
        }
        refreshMoney();
    }

    /**
     * While isActive() is true the touch is not consumed.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(isActive())
            return false;
        switch(motionevent.getAction())
        {
        default:
            break;

        // ACTION_DOWN is the only action handled. Every other action is
        // still consumed by returning true.
        case MotionEvent.ACTION_DOWN:
            switch(view.getId())
            {

            /**
             * 左边俱乐部
             * */
            case R.id.contrastLeftIconLayout:
                // Plays sound 0 on every tap, but the club dialog opens only while GameSave
                // counter 47 equals 1.
                GameAudio.playSound(0);
                if(GameSave.getCounter(47) == 1)
                {
                    ClubDialog clubDialog = new ClubDialog(activity, (byte)0, this);
                    clubDialog.setCallback(this);
                    clubDialog.show();
                }                    
                break;
                /**
                 * 右边俱乐部
                 * */
            case R.id.contrastRightIconLayout:
                GameAudio.playSound(0);
                if(GameSave.getCounter(47) == 1)
                    (new ClubDialog(activity, (byte)6, this)).show();
                break;

            case R.id.contrastStart:

                // Start works only in mode 1. Each id in GameSave.ownLineup must appear in
                // allowedIndices; the first missing id aborts with prompt 78. An empty roster
                // passes.
                if(mode == 1)
                {
                    boolean canStart = true;
                    int m = 0;
                    do
                    {
                        if(m >= GameSave.ownLineup.length)
                            break;
                        if(MathUtil.indexOfInt(allowedIndices, GameSave.ownLineup[m].intValue()) == -1)
                        {
                            canStart = false;
                            break;
                        }
                        m++;
                    } while(true);
                    if(canStart)//说明全部上阵的球员都在allowedIndices出现过
                    {
                        gameEngine.setState(-1, R.layout.game);//开始游戏 
                        dismiss();
                    } else
                    {
                        Util.showPrompt(activity, this, (byte)78, GameData.tipsTexts[78], this);
                    }
                }
                break;

            // All healed shows prompt 73; otherwise enough points shows prompt 72 with the cost,
            // and too few shows prompt 6.
            case R.id.totalEnergy:
            	
                if(GameSave.allHealed())
                {
                    Util.showPrompt(activity, this, (byte)73, GameData.tipsTexts[73], this);
                } else
                {
                    int moneyNum = GameSave.computeTotalCost();
                    if(GameSave.getPoints() >= moneyNum)//当前的金点数量够用
                    {
                        // Concatenates the need string, the cost, the yuan string and the recover
                        // string with no spaces, so a cost of 300 lands between the first two
                        // strings.
                        String promptStr = (new StringBuilder(String.valueOf(activity.getString(R.string.need)))).append(String.valueOf(moneyNum)).append(activity.getString(R.string.yuan)).append(activity.getString(R.string.recover)).toString();
                        Util.showPrompt(activity, this, (byte)72, promptStr, this);
                    } else
                    {
                        Util.showPrompt(activity, this, (byte)6, GameData.tipsTexts[6], this);
                    }
                }
                break;

            // battleKind 0 to 3 returns to the league dialog, 4 and 7 to 10 to the result dialog,
            // 5 and 6 just close; any other kind leaves the dialog open.
            case R.id.contrastBack:
                switch(GameSave.battleKind)
                {
                default:
                    break;

                case 0:
                case 1:
                case 2:
                case 3:
                    (new LeagueMatchDialog(activity, gameEngine, this)).show();
                    dismiss();
                    break;

                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                    (new LookResultDialog(activity, this, 0, gameEngine, this)).show();
                    dismiss();
                    break;

                case 5:
                case 6:
                    dismiss();
                    break;
                }
                break;
            /**
             * 两排五个
             * */
            default:
                // Member taps: a left id opens own data with a callback, a right id opens opponent
                // data; an unknown id does nothing.
                int teamIndex = MathUtil.indexOfInt(ResourceIds.contrastLeftMembers, view.getId());
                if(teamIndex != -1)
                {
                    infoDialog = new FootballerInfoDialog(activity, powers, teamIndex, (byte)0, true, this);//我方球队信息
                    infoDialog.setCallback(this);
                    infoDialog.show();
                } else
                {
                    teamIndex = MathUtil.indexOfInt(ResourceIds.contrastRightMembers, view.getId());
                    if(teamIndex != -1)
                    {
                        infoDialog = new FootballerInfoDialog(activity, teamStats, teamIndex, (byte)6, false, this);//敌方球队信息
                        infoDialog.show();
                    }
                }
                break;
            }
            return true;
        }

        return true;
    }

    /**
     * Body of the worker thread from refreshProgress; it waits by counting instead of sleeping.
     */
    @Override
    public final void run()
    {
        // The post-increment leaves waitCounter at 161 when the loop ends, so it is reset before
        // posting message 0.
        for(; waitCounter++ < 160;);
        waitCounter = 0;
        postMessage(0);
    }

}
