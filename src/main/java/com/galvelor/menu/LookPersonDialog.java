/*
 * Shows the two teams' lineups side by side, each as a row of head buttons placed on a formation
 * layout, and opens a player detail dialog when a head is chosen. init loads every person head,
 * the two team icons and one ButtonBoard per page. onCreate calls setupPage twice, and because
 * each call advances pageIndex, page 0 is filled from the own lineup and page 1 from the opponent
 * lineup. A board press comes back through applyPath with code 100 or 101, which picks that side's
 * id list and passes args[0] to a new FootballerInfoDialog.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.resource.ImageUtil;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;

public final class LookPersonDialog extends BaseDialog
{
    private FootballerInfoDialog infoDialog;
    private Bitmap[] personHeads;
    private Bitmap[] teamIcons;
    private ButtonBoard[] boards;
    /**
     * Given to the boards and returned as the applyPath request code: 100 for page 0, 101 for page
     * 1.
     */
    private static byte[] requestCodes = {100, 101};
    private ImageView[] teamIconViews;
    /**
     * Page that the next setupPage call fills; it alternates 0, 1, 0 and is reset to 0 by init.
     */
    private int pageIndex = 0;

    public LookPersonDialog(MyActivity activity, ByteListener listener)
    {
        super(activity, R.style.translucentMid, listener);
    }

    @Override
    public final int lookupScore(int requestCode, int value)
    {
        return 0;
    }

    @Override
    public final void init()
    {
        personHeads = new Bitmap[GameData.getPersonCount()];
        teamIcons = new Bitmap[ResourceIds.lookPersonTeamIcons.length];
        // Boards, icons and icon views are all sized by lookPersonTeamIcons, which can have at
        // most two entries because teamIds below has two.
        boards = new ButtonBoard[ResourceIds.lookPersonTeamIcons.length];
        teamIconViews = new ImageView[ResourceIds.lookPersonTeamIcons.length];
        pageIndex = 0;
        for (int i = 0; i < personHeads.length; i++)
        {
            personHeads[i] = ImageUtil.loadImageFrame("menu/personHead/", i);
        }
        // Index 0 is the player's team and index 1 the opponent, the same order setupPage uses for
        // the lineups.
        int[] teamIds = {GameSave.myTeam, GameSave.opponentTeam};
        for (int i = 0; i < teamIcons.length; i++)
        {
            teamIcons[i] = ImageUtil.loadImageFrame("menu/teamIcons/", teamIds[i]);
        }
        for (int i = 0; i < boards.length; i++)
        {
            // Each board gets its page's request code, 100 or 101, so applyPath can tell the two
            // sides apart.
            boards[i] = new ButtonBoard(this, this, requestCodes[i], false);
        }
    }

    /**
     * The argument selects a layout from formationLayouts[pageIndex]. The page's container is
     * emptied first, so a repeated call replaces the formation instead of adding a second one.
     */
    private void setupPage(int formation)
    {
        RelativeLayout chartLayout = (RelativeLayout) findViewById(ResourceIds.lookPersonModeLayouts[pageIndex]);
        chartLayout.removeAllViews();
        View formationLayout = Util.inflateView(activity, ResourceIds.formationLayouts[pageIndex][formation]);
        chartLayout.addView(formationLayout);
        boards[pageIndex].setButtonIds(ResourceIds.clubRadioButtons[pageIndex]);
        boards[pageIndex].setBackgrounds(R.drawable.stand, R.drawable.stand);
        // The selection is reset to 0 before the buttons are created and enabled.
        boards[pageIndex].selectedIndex = 0;
        boards[pageIndex].createButtons();
        boards[pageIndex].enable();
        Integer[] members;
        if (pageIndex == 0)
        {
            members = GameSave.ownLineup;
        }
        else
        {
            members = GameSave.opponentLineup;
        }
        // Button i shows the head of lineup entry i, so each lineup needs at least as many entries
        // as the page has buttons; for example, a lineup id of 7 shows personHeads[7].
        for (int i = 0; i < boards[pageIndex].getButtonCount(); i++)
        {
            boards[pageIndex].setButtonImage(i, personHeads[members[i].intValue()]);
        }
        boards[pageIndex].highlightButton(-1);
        // Alternate between the two team pages
        if (pageIndex != 1)
        {
            pageIndex++;
        }
        else
        {
            pageIndex = 0;
        }
    }

    @Override
    public final void markCell(int requestCode, byte mode)
    {
    }

    @Override
    public final void applyPath(int requestCode, int[] args)
    {
        // Board presses are ignored while isActive() reports true.
        if (isActive()) return;
        switch (requestCode)
        {
        case 100:
        {
            // Page 0 uses the ids from getOwnLineupPairs with byte argument 0; page 1 uses
            // getTeamStats(0, 6) with byte argument 6. In both cases args[0] is passed on
            // unchanged.
            int[] ids = GameSave.getOwnLineupPairs();
            infoDialog = new FootballerInfoDialog(activity, ids, args[0], (byte) 0, false, this);
            infoDialog.show();
        }
            break;
        case 101:
        {
            int[] ids = GameSave.getTeamStats((byte) 0, (byte) 6);
            infoDialog = new FootballerInfoDialog(activity, ids, args[0], (byte) 6, false, this);
            infoDialog.show();
        }
            break;
        }
    }

    @Override
    public final void release()
    {
        personHeads = new Bitmap[0];
        teamIcons = new Bitmap[0];
        boards = new ButtonBoard[0];
        teamIconViews = new ImageView[0];
        // Empty arrays rather than null. The info dialog reference is dropped, but that dialog is
        // not dismissed here.
        infoDialog = null;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookperson);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lookPersonLayoutRoot);
        layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
        ImageView vs = (ImageView) findViewById(R.id.lookPersonVS);
        vs.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/vs.png"));
        MyImageView backButton = (MyImageView) findViewById(R.id.lookPersonBack);
        backButton.setTouchAnimation(AnimationPresets.inwardAnim);
        backButton.setOnTouchListener(this);

        // Each icon view shows the bitmap of the same index that init loaded.
        for (int i = 0; i < teamIconViews.length; i++)
        {
            teamIconViews[i] = (ImageView) findViewById(ResourceIds.lookPersonTeamIcons[i]);
            teamIconViews[i].setImageBitmap(teamIcons[i]);
        }
        // The order matters. The first call fills page 0 (own lineup) using counter 33 as its
        // formation, and the second fills page 1 (opponent lineup) using GameSave.formation,
        // leaving pageIndex back at 0.
        setupPage(GameSave.getCounter(33));
        setupPage(GameSave.formation);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (isActive()) return false;
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
            int viewId = v.getId();
            switch (viewId)
            {
            // Back closes the dialog on release, without a prompt.
            case R.id.lookPersonBack:
                dismiss();
                break;
            }
            break;
        }
        return true;
    }
}
