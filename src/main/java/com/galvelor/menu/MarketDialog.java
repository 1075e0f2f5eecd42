/*
 * Runs the player market: persons of the current tab are listed in a grid, the selected one is
 * shown in a detail panel with stats, level, stars and price, and a purchase moves that person
 * from save list 1 to list 0 in exchange for points. loadPersonData() fills parallel per-person
 * arrays from GameSave for one tab, refreshPanel(2) hands them to the grid and refreshPanel(0)
 * reads selectedPerson against them, so data must be reloaded before either panel is redrawn.
 * init() sizes the view arrays and loads tab and position images, onCreate() binds the views and
 * draws all three panels, and applyPath(), onItemClick() and onTouch() then drive every change.
 * The price field is written by panel 0 and read by buyPerson().
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameAudio;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardListener;
import com.galvelor.core.Refreshable;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyGridView;
import com.galvelor.custom.MyImageView;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;

public final class MarketDialog extends BaseDialog implements
        AdapterView.OnItemClickListener, BoardListener, Refreshable
{
    /**
     * Index into the per-person arrays of the current tab; it is reset to 0 on each tab change and
     * stepped back after a purchase so it stays in range.
     */
    private int selectedPerson;
    /**
     * personData holds two ints per person: the even entry is copied into personIds and the odd
     * entry is the id used for image frames and GameSave lookups. personValues holds one number
     * per person read from GameSave.
     */
    private int[] personData, personValues, personIds;
    /**
     * Per-person images with one entry per pair in personData; the 20 and 39 arrays come from
     * separate name folders, the first used by the grid and the second by the detail panel.
     */
    private Bitmap[] headBitmaps, nameBitmaps20, nameBitmaps39, photoBitmaps,
            posBitmaps, posFlagBitmaps;
    /**
     * One label image per tab button, in the order of ResourceIds.marketViews.
     */
    private Bitmap[] fontBitmaps;
    private ButtonBoard tabBar;
    private ImageView photoView, nameView, posView,posFlagView;
    private TextView levelText, starText, moneyText, priceText;
    private TextView[] statTexts;// player's properties
    private MyProgressBar[] statBars;
    private byte tabIndex;// 当前的显示球员种类类型，如前锋，中场，后卫…
    /**
     * Written by refreshPanel(0) only when it shows a person; buyPerson() compares and charges
     * whatever value was set last.
     */
    private int price;// 球员的价格
    
    private byte tabOne = 1, tabTwo = 2, tabThree = 3, tabFour = 4, tabFive = 5;
    private RelativeLayout leftInfoLayout;
    /**
     * tabIndex is still 0 here, so the first tab's persons and images are loaded before onCreate()
     * draws anything.
     */
    public MarketDialog (MyActivity activity, ByteListener request)
    {
        super(activity, R.style.translucentMid, request);
        loadPersonData(tabIndex);
        
    }
    

    @Override
    public final void markCell (int cellIndex, byte state)
    {
        // Only cell 0 is handled. Its state goes into the inherited mode field.
        switch (cellIndex)
        {
            case 0:
                mode = state;
                break;
        }
    }

    @Override
    public final void onStateChange (int cellIndex, boolean selected)
    {
       
    }

    @Override
    public final void applyPath (int cellIndex, int[] path)
    {
        // For cell 0, path[1] equal to 0 buys the selected person and 1 closes the dialog; cell 2
        // switches tabs; other cells are ignored.
        switch (cellIndex)
        {
            case 0:
                if (path[1] == 0)
                    buyPerson();
                else if (path[1] == 1)
                    dismiss();
                break;
            case 2:
                // path[0] becomes the tab. Data must be reloaded before refreshPanel(2) because
                // the grid adapter reads the new arrays; the first person is selected, as on opening.
                tabIndex = (byte) path[0];
                selectedPerson = 0;
                loadPersonData(tabIndex);
              
                refreshPanel(2);
                refreshPanel(0);
                break;
        }
    }

    @Override
    public final void release ()
    {
        // Person data becomes null while view and bitmap arrays are replaced with empty arrays, so
        // loops over their lengths do nothing after release.
        personData = null;
        personValues = null;
        personIds = null;
        headBitmaps = new Bitmap[0];
        nameBitmaps20 = new Bitmap[0];
        photoBitmaps = new Bitmap[0];
        tabBar = null;
        statTexts = new TextView[0];
        statBars = new MyProgressBar[0];
        fontBitmaps = new Bitmap[0];
        posBitmaps = new Bitmap[0];
        posFlagBitmaps = new Bitmap[0];
        photoView = null;
        nameView = null;
        posView = null;
        posFlagView =null;
        levelText = null;
        starText = null;
        moneyText = null;
        priceText = null;
        request = null;
    }

    @Override
    public final void refresh ()
    {
        // Redraws the points total as image text built from the digits in menu/figure/fontw20/;
        // called after each change to the points.
        moneyText.setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/",
                GameSave.getPoints(), 0));
        
    }

    @Override
    public final void init ()
    {
        // The view arrays take their sizes from ResourceIds, and onCreate() fills them by the same
        // index, so TextView i and bar i belong to marketTexts[i] and marketProgressBars[i].
        statTexts = new TextView[ResourceIds.marketTexts.length];
        statBars = new MyProgressBar[ResourceIds.marketProgressBars.length];
        fontBitmaps = new Bitmap[ResourceIds.marketViews.length];
        // Four position images, indexed by SpriteState.getPosition() in refreshPanel(0), so
        // directions must stay within 0 to 3.
        posBitmaps = new Bitmap[4];
        posFlagBitmaps=new Bitmap[4];
        // Tab bar whose clicks come back through applyPath(); its buttons are built later in
        // refreshPanel(1), after the layout exists.
        tabBar = new ButtonBoard(this, this, 2, false);
        
        for (int i = 0; i < posBitmaps.length; i++)
        {
            // Position labels are loaded per locale, while the f-prefixed flag images are shared
            // by all locales.
            posBitmaps[i] = ImageUtil.loadImage("menu/font/"+LocaleConfig.getLocaleDir()+"standName" + i + ".png");
            
        }
        for(int i=0;i<posFlagBitmaps.length;i++){
        	posFlagBitmaps[i] = ImageUtil.loadImage("menu/standName/f" + i + ".png");
        }
        // One label per tab, assigned by refreshPanel(1) to the button with the same index.
        for (int i = 0; i < fontBitmaps.length; i++)
        {
            fontBitmaps[i] = ImageUtil.loadImage("menu/font/"+LocaleConfig.getLocaleDir()+"bfont" + i + ".png");
        }
    }

    @Override
    public final void onSelect (byte type, int value)
    {
        // Switches on value, not type: 6 opens the SMS payment dialog only when save counter 48 is
        // 1, and 26 redraws the points total.
        switch (value)
        {
            case 6:
                if (GameSave.getCounter(48) == 1)
                    new SmsPayDialog(activity, this, 0, this, null).show();
                break;
            case 26:
                refresh();
                break;
        }
    }

    @Override
    public final int lookupScore (int cellIndex, int value)
    {
        // No score is kept by this dialog, so the result is always 0.
        return 0;
    }
    
    /**Loads the persons of the given tab and their images*/
    private void loadPersonData (byte tab)
    {
    	// The second argument 1 matches the first argument of indexOfValue, getValue and getUnit
    	// below, which all look up the same list.
    	personData=GameSave.getTeamStats(tab, (byte) 1);
        headBitmaps = new Bitmap[personData.length >> 1];// personData holds pairs, the second entry of each pair is the person id
        nameBitmaps20 = new Bitmap[headBitmaps.length];
        photoBitmaps = new Bitmap[headBitmaps.length];
        nameBitmaps39 = new Bitmap[headBitmaps.length];
        personIds = new int[headBitmaps.length];
        personValues = new int[headBitmaps.length];
        for (int i = 0, id, rank; i < headBitmaps.length; i++)
        {
            // With 6 entries there are 3 persons, and person 1 reads its id at index 3 and its
            // personIds entry at index 2.
            id = personData[(i << 1) + 1];
            headBitmaps[i] = ImageUtil.loadImageFrame("menu/personHead/", id);
            nameBitmaps20[i] = ImageUtil.loadImageFrame(
                    "menu/personName20/"+LocaleConfig.getLocaleDir(), id);
            nameBitmaps39[i] = ImageUtil.loadImageFrame(
                    "menu/personName39/"+LocaleConfig.getLocaleDir(), id);
            photoBitmaps[i] = ImageUtil.loadImageFrame("menu/personPhoto/", id);
            personIds[i] = personData[i << 1];
            // rank is the person's position in list 1, found by id; personValues stores getValue
            // for that rank with 3 as the field argument.
            rank = GameSave.indexOfValue((byte) 1, id);
            personValues[i] = GameSave.getValue((byte) 1, rank, 3);
        }
    }

    /**
     * 0: selected person info, 1: tab bar, 2: person grid
     * @param position
     */
    private void refreshPanel (int position)
    {
        switch (position)
        {
            case 0:// 回复下面个人信息框的内容
                // The range check guards the per-person arrays: an empty tab or an out-of-range
                // selectedPerson leaves the panel and the price unchanged.
                if (personData.length > 0
                        && selectedPerson >= 0
                        && selectedPerson <= photoBitmaps.length - 1)
                {
                    int level, star, speed;
                    int[] numbers = new int[4];

                    photoView.setImageBitmap(photoBitmaps[selectedPerson]);
                    nameView.setImageBitmap(nameBitmaps39[selectedPerson]);
                    // The unit state is found by the odd pair entry, the same id used to load this
                    // person's images.
                    SpriteState state = (SpriteState) GameSave.getUnit(
                            (byte) 1, GameSave.indexOfValue(
                                    (byte) 1,
                                    personData[(selectedPerson << 1) + 1]));
                    // Grade and level are zero-based and 1 is added for display, so getGrade() 0
                    // shows level 1.
                    level = state.getGrade() + 1;
                    speed = state.getSpeed();
                    // Price is read from the first column of the GameData.priceInfo row picked by
                    // the unit's speed, so speed must be a valid row index.
                    price = GameData.priceInfo[speed][0];
                    star = state.getLevel() + 1;
                    byte pos = state.getPosition();
                    posFlagView.setImageBitmap(posFlagBitmaps[pos]);
                    posView.setImageBitmap(posBitmaps[pos]);
                    // ability values
                    for (byte dir = 0; dir < numbers.length; dir++)
                    {
                        // numbers has four slots, and the loops below index it by the lengths of
                        // statTexts and statBars, so neither array may hold more than four views.
                        numbers[dir] = state.countHits(dir, true);
                    }
                    
                    for (byte dir = 0; dir < statTexts.length; dir++)
                    {

                        statTexts[dir].setText(Util.buildImageText(
                                (byte) 1, "menu/figure/fontw20/",
                                  numbers[dir], 0));
                    }
                    for (byte dir = 0; dir < statBars.length; dir++)
                    {
                    	// Each bar shows the same stat number as its text, with fixed arguments 5
                    	// and 200.
                    	statBars[dir].updateProgress((byte) 5, numbers[dir], 200);
                    }
                    
                    levelText.setText(Util.buildImageText(
                            (byte) 1, "menu/figure/fontw20/", level, 0));
                    starText.setText(Util.buildImageText(
                            (byte) 0, "menu/star",
                             star, 0));
                    priceText.setText(Util.buildImageText(
                            (byte) 1, "menu/figure/fontw20/", price, 0));
                }
                break;
            case 1:
                // Buttons are rebuilt from the marketViews ids on every call, with tabIndex marked
                // as selected; each button then gets the fontBitmaps label at its index, which
                // init() sized from the same id array.
                tabBar.setButtonIds(ResourceIds.marketViews);
                tabBar.setBackgrounds(R.drawable.orderselect,
                        R.drawable.transparentbg);
                tabBar.selectedIndex = tabIndex;
                tabBar.createButtons();
                for (int i = 0; i < tabBar.getButtonCount(); i++)
                {
                    tabBar.setButtonImage(i, fontBitmaps[i]);
                }
                // Highlighting takes the view id at tabIndex rather than the index itself.
                tabBar.highlightButton(ResourceIds.marketViews[tabIndex]);
                tabBar.enable();
                break;
            case 2:
                // A new adapter is built on each call, so the grid shows the arrays from the last
                // loadPersonData().
                MyGridView grid = (MyGridView) findViewById(R.id.marketGridView);
                grid.setBackgroundDrawable(Util
                        .loadDrawableFromUrl("menu/other/bg4.png"));
                PlayerGridAdapter adapter = new PlayerGridAdapter(activity);
                adapter.setData(headBitmaps, nameBitmaps20, personIds,
                        personValues);
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(this);
                // An empty tab hides the left info layout that holds the detail views.
                if (personData.length <= 0)
                    leftInfoLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void buyPerson ()
    {
        int personId;

        // With fewer points than the price, prompt 6 is shown and nothing changes.
        if (GameSave.getPoints() < price)//money
            Util.showPrompt(activity, this, (byte) 6,
                    GameData.tipsTexts[6], this);
        else
        {
            // Points are spent and the total redrawn before the save lists are changed.
            GameSave.spendPoints(price);
            refresh();

            personId = MathUtil.getPairSecond(personData, selectedPerson);
            
            if (LocaleConfig.isFirstRun)
            	Util.reportEvent(activity, "um_ft_buy_person", personId, price);
            
            // The entry is taken out of list 1 by its index and its data added to list 0; stats 7
            // and 10 are then rewritten from the injured count and the size of list 0.
            Integer[] data = GameSave.removeEntry(GameSave.indexOfValue((byte) 1, personId));//delete
            GameSave.setRating(personId);
            GameSave.addEntry((byte) 0, data);//add
            GameSave.setOrAddStat((byte) 7, GameSave.countInjured());// 统计伤员数
            GameSave.setOrAddStat((byte) 10, GameSave.countEntries((byte) 0));

            // The tab list shrinks by one, so the selection steps back: buying person 2 of 3
            // leaves 2 persons with person 1 selected. At 0 it stays 0, and if that was the last
            // person, panel 0 skips the empty list.
            if (selectedPerson != 0)
                selectedPerson--;

            // Reload, then grid, then detail panel, in the same order as a tab change in
            // applyPath().
            loadPersonData(tabIndex);
            refreshPanel(2);
            refreshPanel(0);

            Util.showAchievements(activity, this, this);//Achievement
        }
    }

    @Override
    protected final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.marketRootLayout);
        layout.setBackgroundDrawable(Util
                .loadDrawableFromUrl("menu/other/bg0.png"));

        MyImageView backView = (MyImageView) findViewById(R.id.marketBack);
        backView.setTouchAnimation(AnimationPresets.inwardAnim);
        backView.setOnTouchListener(this);
        MyImageView memberListView = (MyImageView) findViewById(R.id.marketLookMemberList);
        memberListView.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"
                + LocaleConfig.getLocaleDir() + "memberlist.png"));
        memberListView.setTouchAnimation(AnimationPresets.inwardAnim);
        memberListView.setOnTouchListener(this);
        leftInfoLayout = (RelativeLayout) findViewById(R.id.marketLeftInfoLayout);
        // Old children are removed so the inflated info layout is present only once.
        leftInfoLayout.removeAllViews();
        View leftInfoView = Util.inflateView(activity, R.layout.marketleftlayout);
        leftInfoLayout.addView(leftInfoView);
        MyImageView buyView = (MyImageView)findViewById(R.id.marketBuyView);
        buyView.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"
                + LocaleConfig.getLocaleDir() + "marketbuybotton.png"));
        buyView.setTouchAnimation(AnimationPresets.inwardAnim);
        buyView.setOnTouchListener(this);//购买按钮
        
        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.marketInfoUpLayout);
        infoLayout.setBackgroundDrawable(Util
                .loadDrawableFromUrl("menu/other/marketInfoBg.png"));
        infoLayout = (LinearLayout) findViewById(R.id.marketInfoDownLayout);
        infoLayout.setBackgroundDrawable(Util
               .loadDrawableFromUrl("menu/other/marketBuyBg.png"));
        
        // These lookups need setContentView() above and the arrays sized by init(); refreshPanel()
        // below writes into every view bound here.
        for (int i = 0; i < statTexts.length; i++)
        {
            statTexts[i] = (TextView) findViewById(ResourceIds.marketTexts[i]);
        }
        for (int i = 0; i < statBars.length; i++)
        {
            statBars[i] = (MyProgressBar)findViewById(ResourceIds.marketProgressBars[i]);
        }
        photoView = (ImageView) findViewById(R.id.marketPhotoView);
        nameView = (ImageView) findViewById(R.id.marketNameView);
        posView = (ImageView) findViewById(R.id.marketPosView);
        posFlagView=(ImageView) findViewById(R.id.marketPosFlagView);
        levelText = (TextView) findViewById(R.id.marketLevelText);
        starText = (TextView) findViewById(R.id.marketStarText);
        moneyText = (TextView) findViewById(R.id.marketMoneyNumText);
        priceText = (TextView) findViewById(R.id.marketPersonPriceText);

        // Each panel is drawn once, and then the points total.
        for (int i = 0; i < 3; i++)
            refreshPanel(i);// 0,1,2 个人信息，button bar， 人员列表
        refresh();

        // Tutorial request 22 starts only when the tab has persons and teach flag 22 is still 0.
        if (personData.length > 0 && GameSave.getTeachFlag(22) == 0)
            startRequest(22, 0, R.id.marketAbsolute);// prompt: buy a man
    }

    @Override
    public final void onItemClick (AdapterView parent, View view, int position,
            long id)
    {
        if (isActive())// 防止双击等问题
            return;
        // The tapped cell animates and plays a sound, then position, which is also the adapter's
        // index into the per-person arrays, becomes the selection shown by panel 0.
        view.startAnimation(AnimationPresets.inwardAnim);
        GameAudio.playSound(0);
        selectedPerson = position;
        refreshPanel(0);
    }

    @Override
    public final boolean onTouch (View view, MotionEvent event)
    {
        if (isActive())// 防止双击等问题
            return false;
        int eventAction, viewId;

        viewId = view.getId();
        eventAction = event.getAction();
        switch (eventAction)
        {
            // ACTION_DOWN is consumed without action so that the release still arrives; buttons
            // act only on ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
               
                switch (viewId)
                {
                	case R.id.marketBack:
                		// Back calls GameSave.saveAll() before dismissing the dialog.
                		GameSave.saveAll();
                		dismiss();
                		break;
                	case R.id.marketLookMemberList:
                        // The member list opens as a new dialog with this one as its listener,
                        // while the market stays open.
                        new MemberListDialog(activity, this).show();
                		break;
                	case R.id.marketBuyView:
                		buyPerson();
                		break;
                }
               
               
                break;
        }
        return true;
    }

   
}
