/*
 * Lists the teams of the current competition kind (GameSave.battleKind) in a Gallery. Below it are
 * the selected team's intro text and its available players as head images. init loads every
 * bitmap. onCreate binds the views and shows the team at GameSave.row. Each gallery click calls
 * showTeam again, and selectedIndex records the choice. Buttons open ContrastDialog to start the
 * match, open IntegralDialog for standings, or close. Tapping a player head stores a kind-2 entry
 * in GameSave and opens FootballerInfoDialog.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameAudio;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;

import java.util.LinkedList;

/**
 * 联赛的球队列表等信息界面
 */
public final class LeagueMatchDialog extends BaseDialog implements AdapterView.OnItemClickListener {
	/**
	 * Team ids for the current battleKind; a gallery position indexes this and the icon and name
	 * arrays.
	 */
	byte[] teamIds;
	Bitmap[] teamIcons;
	Bitmap[] teamNames;
	/**
	 * Indexed by player id, holding one head image per person in GameData.
	 */
	private Bitmap[] headImages;
	Bitmap[] integralImages;
	AnimationDrawable animation;
	
	private MyImageView[] playerSlots;
	private TextView introText;
	
	private GameEngine game;
	/**
	 * Gallery position selected, and team shown, when onCreate runs.
	 */
	byte initialIndex;
	byte initialSeason;
	
	private int selectedIndex;//默认为打开时显示的球队
	
	//比赛场地图片
	static final int[] fieldImageIds = { R.drawable.field0, R.drawable.field1 };
	
	/**
	 * Player ids of the team on screen; slot i shows playerIds[i].
	 */
	private int[] playerIds;

	public LeagueMatchDialog(MyActivity activity, GameEngine game, ByteListener listener) {
		super(activity, R.style.translucentMid, listener);
		this.game = game;
		initialIndex = GameSave.row;
		initialSeason = GameSave.column;
	}

	/**
	 * Needs playerSlots and introText, which onCreate binds first. Example: two available players
	 * and three slots gives heads in slots 0 and 1, a highlight on slot 0, and an empty slot 2.
	 * With no players, every highlight is cleared.
	 */
	private void showTeam(int index) {
		byte tid = teamIds[index];
		String text = GameData.teamTexts[tid][1];
		introText.setText(Util.buildColoredText(text, introText.getTextSize()));
		LinkedList players = GameSave.listAvailable(tid);
		// The raw LinkedList is copied into an int array so onTouch can map a slot index to a
		// player id.
		playerIds = new int[players.size()];
		for (int i = 0; i < players.size(); i++)
			playerIds[i] = (Integer) players.get(i);
		for (int i = 0; i < playerSlots.length; i++) {
			if (i < playerIds.length) {
				// headImages is indexed by player id, so ids must be below
				// GameData.getPersonCount().
				playerSlots[i].setImageBitmap(headImages[playerIds[i]]);
				if (i == 0) {
					highlightSlot(i);
				}
			} else {
				if (i == 0) {
					highlightSlot(-1);
				}
				playerSlots[i].setImageBitmap(null);
			}
		}
	}

	/**
	 * An index of -1, or any index past the last slot, leaves every slot on the unselected
	 * background.
	 */
	private void highlightSlot(int index) {
		for (int i = 0; i < playerSlots.length; i++) {
			if (i == index)
				playerSlots[i].setBackgroundResource(R.drawable.nrecruit1);
			else
				playerSlots[i].setBackgroundResource(R.drawable.nrecruit0);
		}
	}

	@Override
	public void init() {
		// The team list depends on battleKind, so battleKind must be set before the dialog is
		// built.
		teamIds = GameData.getCupLeagueInfo(GameSave.battleKind);
		int len = teamIds.length;
		teamIcons = new Bitmap[len];
		teamNames = new Bitmap[len];
		headImages = new Bitmap[GameData.getPersonCount()];
		// Only the array is made here; the slot views are looked up in onCreate.
		playerSlots = new MyImageView[ResourceIds.leaguePersons.length];
		// Three title images, integral3.png to integral5.png.
		integralImages = new Bitmap[3];
		
		for (int i = 0; i < len; i++) {
			byte tid = teamIds[i];
			teamIcons[i] = ImageUtil.loadImageFrame("menu/teamIcons/", tid);
			teamNames[i] = ImageUtil.loadImageFrame("menu/teamName24/" + LocaleConfig.getLocaleDir(), tid);
		}
		for (int i = 0; i < headImages.length; i++) {
			headImages[i] = ImageUtil.loadImageFrame("menu/personHead/", i);
		}
		for (int i = 0; i < integralImages.length; i++) {
			integralImages[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir() + "integral" + (i + 3) + ".png");
		}
		// init runs in the super constructor, before initialIndex is set from the same GameSave.row.
		selectedIndex = GameSave.row;
	}

	@Override
	public void applyPath(int id, int[] extra) {
	}

	@Override
	public void release() {
		// Releasing playerSlots drops the references to the bound views as well as the bitmaps.
		teamIds = null;
		for (int i = 0; i < teamIcons.length; i++)
			teamIcons[i] = null;
		for (int i = 0; i < teamNames.length; i++)
			teamNames[i] = null;
		for (int i = 0; i < headImages.length; i++)
			headImages[i] = null;
		for (int i = 0; i < playerSlots.length; i++)
			playerSlots[i] = null;
		for (int i = 0; i < integralImages.length; i++)
			integralImages[i] = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaguematch);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.leagueLayoutRoot);
		back.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
		
		LinearLayout linear = (LinearLayout) findViewById(R.id.leagueMatchTeamIntroLayout);
		linear.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg9.png"));
		
		linear = (LinearLayout) findViewById(R.id.leagueMatchPersonLayout);
		linear.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg9.png"));
		
		ImageView title = (ImageView) findViewById(R.id.leagueMatchNameView);
		// The title image file is chosen by battleKind, as league<kind>.png.
		title.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/" + LocaleConfig.getLocaleDir() + "league" + GameSave.battleKind + ".png"));
		
		title = (ImageView) findViewById(R.id.leagueCup);
		title.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/gameReward/cup0.png"));
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.leagueContentLayout);
		rl.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg1.png"));
		
		Gallery list = (Gallery) findViewById(R.id.leagueMatchListView);
		list.setAdapter(new LeagueListAdapter(this, activity));
		// The gallery opens on the team that showTeam(initialIndex) displays at the end of
		// onCreate.
		list.setSelection(initialIndex);
		list.setOnItemClickListener(this);
		
		MyImageView mi = (MyImageView) findViewById(R.id.startMatch);
		mi.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/" + LocaleConfig.getLocaleDir() + "startmatch.png"));
		mi.setTouchAnimation(AnimationPresets.inwardAnim);
		mi.setOnTouchListener(this);
		
		mi = (MyImageView) findViewById(R.id.leagueMatchBack);
		mi.setTouchAnimation(AnimationPresets.inwardAnim);
		mi.setOnTouchListener(this);
		
		mi = (MyImageView) findViewById(R.id.lookIntegral);
		mi.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/" + LocaleConfig.getLocaleDir() + "lookintegral.png"));
		mi.setTouchAnimation(AnimationPresets.inwardAnim);
		mi.setOnTouchListener(this);
		
		TextView t = (TextView) findViewById(R.id.leagueAwardMoney);
		// The award is initInfo[29][battleKind] times 10000, drawn with digit images; a table
		// value of 5 shows 50000.
		t.setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/", GameData.initInfo[29][GameSave.battleKind] * 10000, 0));
		
		// The slots must be bound here, before showTeam below writes images into them.
		for (int i = 0; i < playerSlots.length; i++) {
			playerSlots[i] = (MyImageView) findViewById(ResourceIds.leaguePersons[i]);
			playerSlots[i].setTouchAnimation(AnimationPresets.inwardAnim);
			playerSlots[i].setOnTouchListener(this);
		}
		
		introText = (TextView) findViewById(R.id.leagueMatchTeamIntro);
		showTeam(initialIndex);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (isActive())
			return;
		GameAudio.playSound(0);
		view.startAnimation(AnimationPresets.inwardAnim);
		// selectedIndex is read again in onTouch to pick the power value for a tapped player.
		selectedIndex = position;
		showTeam(selectedIndex);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (isActive())
			return false;
		
		int id = view.getId();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			switch (id) {
			case R.id.startMatch:
				// ContrastDialog gets this dialog as its listener and is shown before this one
				// dismisses.
				new ContrastDialog(activity, game, this).show();
				dismiss();
				break;
			case R.id.leagueMatchBack:
				dismiss();
				break;
			case R.id.lookIntegral:
				// This dialog is not dismissed, so it stays underneath as the standings dialog's
				// listener.
				new IntegralDialog(activity, this).show();
				break;
			default:
				// pos is the tapped view's index in leaguePersons, or -1 for any other id. The
				// bound check ignores taps on slots that hold no player.
				int pos = MathUtil.indexOfInt(ResourceIds.leaguePersons, id);
				if (pos != -1 && pos < playerIds.length) {
					highlightSlot(pos);
					// Power is attribute 2 of row GameSave.level + selectedIndex; with level 4 and
					// the third team selected, that is row 6.
					short power = GameData.getMatchAttribute(GameSave.level + selectedIndex, (byte) 2);
					int pid = playerIds[pos];
					// A kind-2 entry for the tapped player is added on every tap, before the info
					// dialog opens.
					GameSave.addEntry((byte) 2, GameSave.makeEntry(pid, power, 0, 100, 0, 0, 0, 0));
					new FootballerInfoDialog(activity, new int[] { 0, pid }, 0, (byte) 2, false, this).show();
				}
				break;
			}
		}
		return true;
	}
}
