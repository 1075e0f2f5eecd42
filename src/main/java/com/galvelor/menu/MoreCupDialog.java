/*
 * Lists four cups in a Gallery with each cup's name, city, state, recruit hint and price, and lets
 * the player enter the current cup. init derives per-cup data from rows 7 to 10 of
 * GameData.appearSceneMember, from GameData.initInfo[29] and from the save's battleKind; onCreate
 * passes these parallel arrays to MoreCupAdapter. onItemClick checks the clicked cup's state,
 * level, remaining recruits and counter 0, then shows a tip prompt or opens LookResultDialog and
 * closes; onSelect takes the same exit when a prompt reports code 76.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.RelativeLayout;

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
import com.galvelor.game.view.GameConstants;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;

import java.util.LinkedList;

public final class MoreCupDialog extends BaseDialog implements OnItemClickListener {

	/**
	 * Per cup, the listed members the save does not hold yet; a cup can be entered only when its
	 * array is empty.
	 */
	private int[][] recruitIds;
	private Bitmap[] cupNameImages;
	private Bitmap[] cityNameImages;
	private byte[] cupStates;
	private String[] recruitTexts;
	private byte[] cupLevels;
	private byte[] cupCodes;
	private int[] cupPrices;
	private int lastClickedIndex;
	private byte battleKind;
	private String[] cupDescriptions;
	private int selectedCupIndex;
	
	private GameEngine gameEngine;

	public MoreCupDialog(MyActivity activity, ByteListener listener, GameEngine engine) {
		super(activity, R.style.translucentMid, listener);
		this.gameEngine = engine;
	}

	@Override
	public final void release() {
		this.cupNameImages = new Bitmap[0];
		this.cityNameImages = new Bitmap[0];
		this.cupStates = null;
		this.recruitIds = null;
		this.cupPrices = null;
		this.cupLevels = null;
		this.cupCodes = null;
		this.cupDescriptions = new String[0];
		this.recruitTexts = new String[0];
	}

	@Override
	public final void init() {
		cupNameImages = new Bitmap[4];
		cityNameImages = new Bitmap[4];
		cupStates = new byte[4];
		recruitIds = new int[4][];
		cupPrices = new int[4];
		cupLevels = new byte[4];
		cupCodes = new byte[4];
		cupDescriptions = new String[4];
		recruitTexts = new String[4];
		battleKind = GameSave.battleKind;
		lastClickedIndex = 0;
		// The position of battleKind in GameConstants.palette picks the current cup; any value
		// outside 0 to 3 leaves no cup in state 1.
		selectedCupIndex = MathUtil.indexOfByte(GameConstants.palette, battleKind);
		// collect the members of each cup that have not been recruited yet
		for (int i = 0; i < 4; i++) {
			LinkedList<Integer> list = new LinkedList<Integer>();
			// Row layout as read here: [0] required level, [1] cup code, [2] member count, [3..]
			// person ids; cup i uses row i + 7.
			byte memberCount = GameData.appearSceneMember[i + 7][2];
			for (int v = 0; v < memberCount; v++) {
				byte personId = GameData.appearSceneMember[i + 7][v + 3];
				if (GameSave.indexOfValue((byte) 0, personId) == -1) {
					list.add(Integer.valueOf(personId));
				}
			}
			recruitIds[i] = new int[list.size()];
			for (int v = 0; v < recruitIds[i].length; v++) {
				recruitIds[i][v] = list.get(v);
			}
		}
		for (int i = 0; i < 4; i++) {
			// Prices are stored in units of 10000, e.g. a table value of 5 becomes 50000.
			this.cupPrices[i] = GameData.initInfo[29][i + 7] * 10000;
			this.cupLevels[i] = GameData.appearSceneMember[i + 7][0];
			this.cupCodes[i] = GameData.appearSceneMember[i + 7][1];
			// An empty list gives the reach text; more than five gives the recruit-all text; one
			// to five appends each person's name and a period, e.g. two people give recruitPerson
			// followed by "NameA.NameB.".
			if (this.recruitIds[i].length == 0) {
				this.recruitTexts[i] = activity.getString(R.string.reach);
			} else if (this.recruitIds[i].length > 5) {
				this.recruitTexts[i] = new StringBuilder(
						String.valueOf(activity.getString(R.string.recruitPerson))).append(
						activity.getString(R.string.recruitAll)).toString();
			} else {
				this.recruitTexts[i] = activity.getString(R.string.recruitPerson);
				for (int v = 0; v < this.recruitIds[i].length; v++) {
					String text = this.recruitTexts[i];
					this.recruitTexts[i] = new StringBuilder(String.valueOf(text)).append(
							GameData.personTexts[this.recruitIds[i][v]][0]).append(".")
							.toString();
				}
			}
			// 1: current cup, 2: cup already passed, 0: cup not reached yet
			if (i == selectedCupIndex) {
				this.cupStates[i] = 1;
			} else if (i < selectedCupIndex) {
				this.cupStates[i] = 2;
			} else {
				this.cupStates[i] = 0;
			}
			cupNameImages[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir() + "cupName" + i
					+ ".png");
			cityNameImages[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir() + "cityName" + i
					+ ".png");
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morecup);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.moreCupRootLayout);
		layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/morecupbg.png"));
		Gallery list = (Gallery) findViewById(R.id.moreCupListView);
		list.setAdapter(new MoreCupAdapter(activity, cupNameImages, cityNameImages, cupStates,
				recruitTexts, cupPrices));
		// onItemClick indexes the init arrays by gallery position, so the gallery opens on the
		// current cup.
		list.setSelection(selectedCupIndex);
		list.setOnItemClickListener(this);
		MyImageView lm = (MyImageView) findViewById(R.id.marketLookMemberList);
		lm.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/" + LocaleConfig.getLocaleDir()
				+ "memberlist.png"));
		lm.setTouchAnimation(AnimationPresets.inwardAnim);
		lm.setOnTouchListener(this);
		final MyImageView mb = (MyImageView) findViewById(R.id.moreCupBack);
		mb.setTouchAnimation(AnimationPresets.inwardAnim);
		mb.setOnTouchListener(this);
	}

	@Override
	public final void onItemClick(AdapterView parent,
			android.view.View view, int position, long id) {
		if (!isActive()) {
			GameAudio.playSound(0);
			view.startAnimation(AnimationPresets.inwardAnim);
			// State 0 shows tip 16 and state 2 shows tip 77; only state 1 can lead into the cup.
			switch (cupStates[position]) {
			case 0:
				Util.showPrompt(activity, this, (byte) 16, GameData.tipsTexts[16], this);
				break;
			case 1:
				byte cupLevel = this.cupLevels[position];
				// Entry needs the save level to reach the cup level and no unrecruited members,
				// else tip 74; passing both while counter 0 differs from the cup code shows tip 75
				// instead.
				if (GameSave.level >= cupLevel
						&& this.recruitIds[position].length == 0) {
					byte cupCode = this.cupCodes[position];
					if (GameSave.getCounter(0) != cupCode) {
						Util.showPrompt(
								activity,
								this,
								(byte) 75,
								GameData.tipsTexts[75],
								this);
						break;
					}
					// LookResultDialog is shown before this dialog dismisses itself.
					new LookResultDialog(activity, this, 0, this.gameEngine, this)
							.show();
					dismiss();
					break;
				}
				Util.showPrompt(activity, this, (byte) 74, GameData.tipsTexts[74], this);
				break;
			case 2:
				Util.showPrompt(
						activity,
						this,
						(byte) 77,
						GameData.tipsTexts[77], this);
				break;
			}
			// Recorded after every click that passes the isActive check, whatever the outcome.
			this.lastClickedIndex = position;
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (isActive()) {
			return false;
		} else {
			int id = view.getId();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				switch (id) {
				case R.id.moreCupBack: {
					dismiss();
				}
					break;
				case R.id.marketLookMemberList: {
					// MemberListDialog opens on top while this dialog stays open.
					new MemberListDialog(activity, this).show();
				}
					break;
				}
				break;
			}
			return true;
		}
	}

	@Override
	public void onSelect(byte type, int code) {
		switch (type) {
		case 0:
			// A type 0 selection with code 76 takes the same exit as a successful cup click.
			if (code == 76) {
				new LookResultDialog(activity, this, 0, this.gameEngine, this)
						.show();
				dismiss();
			}
			break;
		}
	}

	@Override
	public void onStateChange(int state, boolean param) {
	}

	@Override
	public void applyPath(int operatorId, int[] pathHints) {
	}
}
