/*
 * Shows the entries of the save group chosen by counter 0 in a gallery and starts a match for an
 * unlocked entry. init reads the group and copies each entry's unlock flag. It then picks the
 * starting selection and loads per-entry team images, match stats and available person ids into
 * package-private arrays; onCreate hands the dialog to a TrainListAdapter. Choosing an entry, by
 * click or by applyPath request 0 with args[1] of 0, records its match index and shows
 * confirmation tip 69, or tip 16 when the entry is locked. When onSelect receives request 0 with
 * index 69, battle mode is set, the recorded match becomes the level, the engine switches to the
 * game layout and the dialog closes.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.galvelor.city.GameAudio;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.resource.ImageUtil;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;

import java.util.LinkedList;

/**
 * Lists the entries of the group for the current counter 0. Each entry is a Byte[] where [0] is
 * the team id, [1] is the match index, the value later passed to setLevel, and [2] is 1 when the
 * entry is unlocked.
 */
public final class ItemDialog extends BaseDialog implements AdapterView.OnItemClickListener
{
    private GameEngine engine;
    private byte state = 0;
    final int[] recruitIds = {R.id.trainRecruit0, R.id.trainRecruit1, R.id.trainRecruit2};
    Gallery gallery;
    LinkedList items;
    /**
     * Match index of the last chosen unlocked entry, read when the confirmation arrives in
     * onSelect.
     */
    private int selectedMatch;
    private Bitmap[] rowBitmaps;
    int[][] teamPersons;
    int[] ratings;
    int[] levels;
    int[] extras;
    Bitmap[] teamIcons;
    Bitmap[] teamNames;
    Bitmap[] personHeads;
    /**
     * Copy of each entry's [2] flag, one per entry in group order.
     */
    byte[] unlocked;
    private Bitmap[] statBitmaps;
    /**
     * Gallery position preselected in onCreate and used by applyPath. With an empty group, init
     * leaves it at its previous value, which is 0 at first.
     */
    private int selectedIndex;

    public ItemDialog(MyActivity activity, GameEngine engine, ByteListener listener)
    {
        super(activity, R.style.translucentMid, listener);
        this.engine = engine;
    }

    /**
     * The argument is an index into both unlocked and items. An unlocked entry stores its element
     * [1] as the match and asks for confirmation with tip 69; a locked entry only shows tip 16 and
     * changes nothing.
     */
    private void selectItem(int which)
    {
        if (unlocked[which] == 1)
        {
            selectedMatch = ((Byte[]) items.get(which))[1].byteValue();
            Util.showPrompt(activity, this, (byte) 69, GameData.tipsTexts[69], this);
        }
        else
        {
            Util.showPrompt(activity, this, (byte) 16, GameData.tipsTexts[16], this);
        }
    }

    @Override
    public final int lookupScore(int type, int value)
    {
        return 0;
    }

    @Override
    public final void init()
    {
        this.items = GameSave.getGroup(GameSave.getCounter(0));
        unlocked = new byte[items.size()];
        for (int i = 0; i < unlocked.length; i++)
        {
            unlocked[i] = ((Byte[]) items.get(i))[2];
        }
        // Preselect the last unlocked entry that is followed by a locked one
        for (int i = 0; i < unlocked.length; i++)
        {
            // Reaching the last entry means no unlocked entry was followed by a locked one, so the
            // last entry is chosen if it is unlocked and the first otherwise. Flags 1,1,0,0 stop
            // earlier, at index 1. Flags 1,1,1 and 0,0,1 both end here at index 2, while 0,1,0
            // stops at index 1.
            if (i >= unlocked.length - 1)
            {
                if (unlocked[i] == 1) selectedIndex = unlocked.length - 1;
                else selectedIndex = 0;
                break;
            }
            if (unlocked[i] == 1 && unlocked[i + 1] == 0)
            {
                selectedIndex = i;
                break;
            }
        }
        int size = items.size();
        // With an empty group none of these arrays is allocated and nothing below is loaded, so
        // the fields are left as they were.
        if (size > 0)
        {
            teamIcons = new Bitmap[size];
            teamNames = new Bitmap[size];
            // Sized by the total person count rather than by the entry count; every head is loaded
            // after the entry loop.
            personHeads = new Bitmap[GameData.getPersonCount()];
            rowBitmaps = new Bitmap[3];
            statBitmaps = new Bitmap[5];
            levels = new int[size];
            ratings = new int[size];
            extras = new int[size];
            teamPersons = new int[size][];
        }
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                byte teamId = ((Byte[]) items.get(i))[0];
                byte matchIndex = ((Byte[]) items.get(i))[1];
                // Reads match attributes 2, 6 and 9 of the entry's match. The level is stored one
                // higher, so a stored 0 becomes 1.
                short level = GameData.getMatchAttribute(matchIndex, (byte) 2);
                short rating = GameData.getMatchAttribute(matchIndex, (byte) 6);
                short extra = GameData.getMatchAttribute(matchIndex, (byte) 9);
                // Available person ids of the entry's team, unboxed from Integer into
                // teamPersons[i]; an empty list gives a zero-length row.
                LinkedList list = GameSave.listAvailable(teamId);
                // The icon and the localized name image are frames selected by team id.
                teamIcons[i] = ImageUtil.loadImageFrame("menu/teamIcons/", teamId);
                teamNames[i] = ImageUtil.loadImageFrame("menu/teamName24/" + LocaleConfig.getLocaleDir(), teamId);
                ratings[i] = rating;
                levels[i] = level + 1;
                extras[i] = extra;
                teamPersons[i] = new int[list.size()];
                for (int j = 0; j < list.size(); j++)
                {
                    teamPersons[i][j] = ((Integer) list.get(j)).intValue();
                }
            }
            for (int i = 0; i < personHeads.length; i++)
            {
                personHeads[i] = ImageUtil.loadImageFrame("menu/personHead/", i);
            }
        }
    }

    @Override
    public final void onSelect(byte requestCode, int index)
    {
        // PromptDialog sends request 0 from its left button. Only index 69, the tip that
        // selectItem shows for an unlocked entry, starts the match: battle mode first, then the
        // level, then the game layout.
        switch (requestCode)
        {
        case 0:
            if (index == 69)
            {
                GameSave.setBattleMode();
                GameSave.setLevel(selectedMatch);
                engine.setState(-1, R.layout.game);
                dismiss();
            }
            break;
        }
    }

    @Override
    public final void markCell(int requestCode, byte mode)
    {
        // Request 0 sets the mode that onTouch checks when the back button is released.
        switch (requestCode)
        {
        case 0:
            this.mode = mode;
            break;
        }
    }

    @Override
    public final void onStateChange(int requestCode, boolean userInteraction)
    {
    }

    @Override
    public final void applyPath(int requestCode, int[] args)
    {
        switch (requestCode)
        {
        case 0:
            switch (args[1])
            {
            case 0:
                // Acts as if the preselected entry had been chosen.
                selectItem(selectedIndex);
                break;
            }
            break;
        }
    }

    @Override
    public final void release()
    {
        // Drops the list and all loaded data; selectItem cannot run again until init refills
        // unlocked and items.
        gallery = null;
        items = null;
        teamIcons = new Bitmap[0];
        teamNames = new Bitmap[0];
        personHeads = new Bitmap[0];
        rowBitmaps = new Bitmap[0];
        statBitmaps = new Bitmap[0];
        levels = null;
        ratings = null;
        extras = null;
        teamPersons = null;
        unlocked = null;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.trainLayoutBg);
        layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
        MyImageView backButton = (MyImageView) findViewById(R.id.trainBack);
        backButton.setTouchAnimation(AnimationPresets.inwardAnim);
        backButton.setOnTouchListener(this);
        gallery = (Gallery) findViewById(R.id.trainListView);
        TrainListAdapter adapter = new TrainListAdapter(this, activity, this);
        gallery.setAdapter(adapter);
        // Starts the gallery at the entry chosen in init.
        gallery.setSelection(selectedIndex);
        gallery.setOnItemClickListener(this);
        // Teach request 23 starts only in the first group (counter 0 equal to 0) and only while
        // its flag is still 0.
        if (GameSave.getTeachFlag(23) == 0 && GameSave.getCounter(0) == 0)
        {
            startRequest(23, 0, R.id.trainAbsolute);
        }
    }

    @Override
    public final void onItemClick(AdapterView container, View view, int position, long id)
    {
        // Clicks are ignored while isActive() reports true. Otherwise sound 0 plays and the
        // clicked view runs the press animation before selection.
        if (isActive()) return;
        GameAudio.playSound(0);
        view.startAnimation(AnimationPresets.inwardAnim);
        // The gallery position is used directly as the entry index.
        selectItem(position);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (isActive()) return false;
        int viewId = v.getId();
        switch (event.getAction())
        {
        // Only a release of the back button acts, yet the event is consumed whenever isActive() is
        // false.
        case MotionEvent.ACTION_UP:
            switch (viewId)
            {
            case R.id.trainBack:
                // A non-zero mode, set through markCell request 0, closes directly. Mode 0 asks
                // with prompt 67 instead.
                if (mode != 0)
                {
                    dismiss();
                }
                else
                {
                    Util.showPrompt(activity, this, (byte) 67, GameData.tipsTexts[67], this);
                }
                break;
            }
            break;
        }
        return true;
    }
}
