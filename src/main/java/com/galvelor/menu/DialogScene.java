package com.galvelor.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.core.BoardModel;
import com.galvelor.core.SelectionBase;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;

/**
 * Plays one scripted dialog from GameData into a given layout. Each script line uses four bytes in
 * mapBytes (speaker, side, face, animation code) and one string in mapStrings.
 */
public final class DialogScene extends SelectionBase implements
		View.OnTouchListener {

	// Fields:

	/**
	 * Layout element representing the UI.
	 */
	private RelativeLayout rootLayout;

	/**
	 * Text element displaying the current dialog text.
	 */
	private TextView textView;

	/**
	 * Face images representing the current speakers.
	 */
	private Bitmap[] dialogBitmaps;

	/**
	 * Names of the current speakers, as bitmap images.
	 */
	private Bitmap[] nameBitmaps;

	/**
	 * Bitmap element representing the skip button.
	 */
	private Bitmap skipImage;

	/**
	 * Current index in the flow of the current speech.
	 */
	private int lineIndex;

	/**
	 * Image element representing the finger hint.
	 */
	private ImageView fingerView;

	/**
	 * View animation running on fingerView.
	 */
	private AnimationDrawable fingerAnimation;

	/**
	 * Index of the current dialog sequence.
	 */
	private int scriptIndex;

	/**
	 * State this component is currently in.
	 */
	private int state;

	/**
	 * Indices of the current speakers.
	 */
	private int[][] speakerIndexes;

	/**
	 * Array of bitmaps representing all the names of all the speakers.
	 */
	private Bitmap[] speakerNames;

	/**
	 * Array of bitmaps of all the speakers' faces.
	 */
	private Bitmap[][] portraits;

	/**
	 * Flag indicating if the object is currently active.
	 */
	private boolean running;

	/**
	 * Listener for events.
	 */
	private BoardModel listener;

	/**
	 * Enables the delay between states.
	 */
	private long startTime;

	/**
	 * Array of ImageView elements for each speaker.
	 */
	private ImageView[] nameViews;
	/**
	 * Array of ImageView elements for each speaker's face.
	 */
	private ImageView[] dialogImages;
	/**
	 * Activity hosting the dialog views.
	 */
	private Activity activity;

	private boolean paused;

	// Constructor:

	/**
	 * Constructor for DialogScene objects.
	 */

	public DialogScene(BoardModel listener) {
		this.listener = listener;
		setSelection(1);
	}

	/**
	 * Checks whether the given speaker appears in the given script.
	 */
	private static boolean containsSpeaker(byte[] script, int speaker) {
		boolean contains = false;
		// Each line of a script takes four bytes, the first being the speaker
		int lineCount = script.length / 4;
		// Integer division ignores trailing bytes: a 10-byte script counts as 2 lines.
		for (int i = 0; i < lineCount; i++) {
			if (script[i * 4] == speaker) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Releases the dialog once it has been closed and the transition delay
	 * has passed.
	 */
	public final void update() {
		if (running) {
			if (paused) {
				// Every setState starts a 1500 ms pause; touches are ignored and state changes
				// wait until it ends.
				if (System.currentTimeMillis() - startTime > 1500) {
					paused = false;
				}
			} else {
				switch (state) {
				// Runs only after the pause, so the drop animation plays before the views are
				// released. State -1 keeps this from running twice, and markCell with 1 pairs with
				// the 0 sent in start.
				case 1:
					running = false;
					this.state = -1;
					listener.markCell(selection, (byte) 1);
					for (int i = 0; i < nameViews.length; i++) {
						nameViews[i] = null;
					}
					for (int i = 0; i < dialogImages.length; i++) {
						dialogImages[i] = null;
					}
					for (int i = 0; i < dialogBitmaps.length; i++) {
						dialogBitmaps[i] = null;
					}
					speakerIndexes = null;
					skipImage = null;
					for (int i = 0; i < nameBitmaps.length; i++) {
						nameBitmaps[i] = null;
					}
					textView = null;
					rootLayout = null;

					for (int i = 0; i < speakerNames.length; i++) {
						speakerNames[i] = null;
					}
					for (int i = 0; i < portraits.length; i++) {
						for (int j = 0; j < portraits[i].length; j++) {
							portraits[i][j] = null;
						}
					}
					System.gc();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sets the internal state of this object.
	 * 
	 * @param state
	 *            The state flag to be set: 0 shows the dialog, 1 hides it.
	 */
	public final void setState(int state) {
		// Showing and hiding both start the pause that update and onTouch wait on.
		this.state = state;
		startTime = System.currentTimeMillis();
		paused = true;
		if (this.state == 0) {
			rootLayout.setVisibility(View.VISIBLE);
			rootLayout.startAnimation(AnimationPresets.raiseAnim);
		} else if (this.state == 1) {
			// The animation is started before the view is hidden.
			rootLayout.startAnimation(AnimationPresets.dropAnim);
			rootLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Initializes this object and its components.
	 */
	public final void start(MyActivity activity, int parentId, int mapScriptIndex) {
		this.activity = activity;
		this.scriptIndex = mapScriptIndex;
		nameBitmaps = new Bitmap[2];
		speakerNames = new Bitmap[GameData.personFaceInfo.length];
		nameViews = new ImageView[2];
		dialogImages = new ImageView[2];
		speakerIndexes = new int[2][2];
		portraits = new Bitmap[GameData.personFaceInfo.length][4];

		// Portraits and names are loaded only for speakers that occur in this script; all others
		// stay null. A face index of -1 means no image.
		for (int i = 0; i < portraits.length; i++) {
			if (containsSpeaker(GameData.mapBytes[scriptIndex], i)) {
				for (int j = 0; j < portraits[i].length; j++) {
					byte portraitIndex = GameData.personFaceInfo[i][j];
					if (portraitIndex != -1) {
						portraits[i][j] = ImageUtil.loadImage("dialog/"
								+ portraitIndex + ".png");
					}
				}
			}
		}

		for (int i = 0; i < speakerNames.length; i++) {
			if (containsSpeaker(GameData.mapBytes[scriptIndex], i)) {
				speakerNames[i] = ImageUtil.loadImageFrame(
						"menu/personName22/" + LocaleConfig.getLocaleDir(), i);
			}
		}

		for (int i = 0; i < speakerIndexes.length; i++) {
			for (int j = 0; j < speakerIndexes[i].length; j++) {
				speakerIndexes[i][j] = -1;
			}
		}
		skipImage = ImageUtil.loadImage("menu/widget/8.png");
		dialogBitmaps = new Bitmap[2];
		lineIndex = 0;

		rootLayout = (RelativeLayout) activity.findViewById(parentId);
		// Any earlier content of the parent is cleared before the dialog layout is added.
		rootLayout.removeAllViews();

		View dialogLayout = Util.inflateView(activity, R.layout.dialog);
		rootLayout.addView(dialogLayout);
		rootLayout.setOnTouchListener(this);

		RelativeLayout dialogBackground = (RelativeLayout) activity
				.findViewById(R.id.dialogLayout0);
		dialogBackground.setBackgroundDrawable(Util
				.loadDrawableFromUrl("menu/other/dialogbg.png"));

		MyImageView skipButton = (MyImageView) activity
				.findViewById(R.id.dialogSkip);
		skipButton.setImageBitmap(skipImage);
		skipButton.setTouchAnimation(AnimationPresets.inwardAnim);
		skipButton.setOnTouchListener(this);

		dialogImages[0] = (ImageView) activity.findViewById(R.id.dialogImg0);
		dialogImages[1] = (ImageView) activity.findViewById(R.id.dialogImg1);

		nameViews[0] = (ImageView) activity.findViewById(R.id.dialogName0);
		nameViews[1] = (ImageView) activity.findViewById(R.id.dialogName1);

		textView = (TextView) activity.findViewById(R.id.dialogText);

		fingerView = (ImageView) activity.findViewById(R.id.dialogFinger);
		// The background of dialogFinger must be an AnimationDrawable, or this cast fails.
		fingerAnimation = (AnimationDrawable) fingerView.getBackground();
		fingerAnimation.run();

		// running must be true before the first line is shown. setState comes last because it
		// animates rootLayout.
		running = true;
		listener.markCell(selection, (byte) 0);
		showLine();
		setState(0);
	}

	// Event callback methods:

	/**
	 * Touch event callback for handling skip and next requests.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consume = false;
		if (running) {
			// Only ACTION_UP advances the dialog. While running, every touch is consumed, even
			// during the pause, so views underneath get none.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!paused) {
					if (v.getId() == R.id.dialogSkip) {
						setState(1);
					} else {
						boolean advance = true;
						int lineCount = GameData.mapStrings[scriptIndex].length;
						// lineCount comes from mapStrings, so mapBytes must hold four bytes per
						// string. The last line closes the dialog instead of advancing.
						if (lineIndex != lineCount - 1) {
							lineIndex++;
						} else {
							advance = false;
						}

						if (advance) {
							showLine();
						} else {
							setState(1);
						}
					}
				}
			}
			consume = true;
		}
		return consume;
	}

	// Private, helper methods:
	/**
	 * Shows the current line of the active script.
	 */
	private void showLine() {
		Bitmap dialogBitmap;
		textView.setText(Util.buildColoredText(GameData.mapStrings[scriptIndex][lineIndex]
				.trim(), textView.getTextSize()));

		byte speaker = GameData.mapBytes[scriptIndex][4 * lineIndex];
		// The side byte indexes the two-element view and bitmap arrays, so it must be 0 or 1.
		byte side = GameData.mapBytes[scriptIndex][4 * lineIndex + 1];
		byte faceIndex = GameData.mapBytes[scriptIndex][4 * lineIndex + 2];
		byte animCode = GameData.mapBytes[scriptIndex][4 * lineIndex + 3];

		// otherIndex indexes the same two-element arrays and must also be 0 or 1.
		byte otherIndex = MathUtil.parity(side);
		// The opposite side's portrait and name are dropped, and its name view is hidden, leaving
		// only the current speaker labelled.
		if (dialogBitmaps[otherIndex] != null) {
			dialogBitmaps[otherIndex] = null;
			nameBitmaps[otherIndex] = null;
		}
		nameViews[otherIndex].setVisibility(View.INVISIBLE);

		if (GameData.personFaceInfo[speaker][faceIndex] != -1) {
			dialogBitmap = portraits[speaker][faceIndex];
			// Side 0 portraits are drawn through Util.mirrorBitmap; side 1 uses the loaded bitmap
			// unchanged.
			if (side == 0) {
				dialogBitmap = Util.mirrorBitmap(dialogBitmap);
			}
		} else {
			dialogBitmap = null;
		}
		dialogBitmaps[side] = dialogBitmap;
		nameBitmaps[side] = speakerNames[speaker];

		dialogImages[side].setImageBitmap(dialogBitmaps[side]);
		// Animation code 2 also slides the speaker's portrait in. Every code is still passed to
		// the listener below.
		if (animCode == 2) {
			dialogImages[side].startAnimation(AnimationPresets.forthAnim);
		}

		dialogImages[otherIndex].setImageBitmap(dialogBitmaps[otherIndex]);

		nameViews[side].setVisibility(View.VISIBLE);
		nameViews[side].setImageBitmap(nameBitmaps[side]);
		nameViews[otherIndex].setImageBitmap(nameBitmaps[otherIndex]);
		// The listener receives the values in this order: animation code, side, speaker.
		int args[] = { animCode, side, speaker };
		listener.applyPath(selection, args);

	}

}
