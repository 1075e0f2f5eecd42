/*
 * Shows the player's picks and the rival's picks side by side with cup images, the award money and
 * a middle team image. init loads the name-cup bitmaps from GameSave.teamPicks and
 * GameSave.rivalPicks plus the own team icon, and onCreate binds them to views found through the
 * ResourceIds tables. Pressing back marks the cell in cellListener (when there is one) and
 * dismisses. Pressing start opens a ContrastDialog with the engine and dismisses. release swaps
 * the arrays for empty ones.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardModel;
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

/**
 * Shows the home and away picks with their cup images and the award money. The start-match button
 * is shown only when an engine is given.
 */
public final class LookResultDialog extends BaseDialog {
  private GameEngine engine;
  /**
   * May be null; the back handler checks before calling markCell.
   */
  private BoardModel cellListener;
  private int matchIndex;
  private Bitmap[] homeCupBitmaps;
  private Bitmap[] awayCupBitmaps;
  private Bitmap midBitmap;
  private ImageView[] lineViews;
  private ImageView[] homeCupViews;
  private ImageView[] awayCupViews;
  /**
   * cupIndexMap turns teamPicks[i][1] into an image suffix (0 to 0, 1 to 1) and teamIndexMap turns
   * rivalPicks[i][1] into one (0 to 2, 1 to 3). That column must therefore be 0 or 1; for example
   * a rival pick whose second value is 1 loads lookresult3.png.
   */
  private static int[] cupIndexMap;
  private static int[] teamIndexMap;
  static {
    cupIndexMap = new int[2];
    // Entry 0 keeps the default 0.
    cupIndexMap[1] = 1;
    teamIndexMap = new int[2];
    teamIndexMap[0] = 2;
    teamIndexMap[1] = 3;
  }
  public LookResultDialog(MyActivity activity, BoardModel cellListener,
      int matchIndex, GameEngine engine, ByteListener listener) {
    super(activity, R.style.translucentMid, listener);
    this.cellListener = cellListener;
    this.matchIndex = matchIndex;
    this.engine = engine;
  }
  @Override
  public void init() {
    lineViews = new ImageView[ResourceIds.lookResultLines.length];
    // Home and away arrays both use the size of lookResultLefts; onCreate also indexes
    // lookResultRights with it, so that table must be at least as long.
    int size = ResourceIds.lookResultLefts.length;
    homeCupViews = new ImageView[size];
    awayCupViews = new ImageView[size];
    homeCupBitmaps = new Bitmap[size];
    awayCupBitmaps = new Bitmap[size];
    for (int i = 0; i < homeCupBitmaps.length; i++) {
      String dir = "menu/teamNameCup/" + LocaleConfig.getLocaleDir();
      // Column 0 of each pick is the frame id in the locale's name-cup folder; teamPicks needs at
      // least size rows.
      byte id = GameSave.teamPicks[i][0];
      homeCupBitmaps[i] = ImageUtil.loadImageFrame(dir, id);
    }
    for (int i = 0; i < awayCupBitmaps.length; i++) {
      String dir = "menu/teamNameCup/" + LocaleConfig.getLocaleDir();
      byte id = GameSave.rivalPicks[i][0];
      awayCupBitmaps[i] = ImageUtil.loadImageFrame(dir, id);
    }
    // Used only when the middle view is not showing the question mark.
    midBitmap = ImageUtil.loadImageFrame("menu/teamIcons/", GameSave.myTeam);
  }
  @Override
  public void release() {
    // Empty arrays instead of null keep any loop over their lengths working after release.
    lineViews = new ImageView[0];
    homeCupViews = new ImageView[0];
    awayCupViews = new ImageView[0];
    homeCupBitmaps = new Bitmap[0];
    awayCupBitmaps = new Bitmap[0];
    midBitmap = null;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.lookresult);
    RelativeLayout layout =
        (RelativeLayout) findViewById(R.id.lookResultRootLayout);
    layout.setBackgroundDrawable(Util
        .loadDrawableFromUrl("menu/other/lookbg.png"));
    MyImageView back = (MyImageView) findViewById(R.id.lookResultBack);// 返回键
    // The back button image depends on whether the game layout is the current engine state.
    if (GameEngine.state == R.layout.game) {
      back.setBackgroundResource(R.drawable.cancel);
    } else {
      back.setBackgroundResource(R.drawable.nback);
    }
    back.setTouchAnimation(AnimationPresets.inwardAnim);
    back.setOnTouchListener(this);
    
    TextView tv = (TextView) findViewById(R.id.lookResultAwardMoney);
    // Award is 10000 times the initInfo row 29 entry for the current battle kind; an entry of 3
    // shows 30000.
    int value = 10000 * GameData.initInfo[29][GameSave.battleKind];
    tv.setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/", value, 0));
    
    MyImageView startMatch = (MyImageView) findViewById(R.id.startMatch);// 开始比赛
    // Without an engine the start button is hidden and gets no touch listener, so a match cannot
    // be started from here.
    if (this.engine != null) {
      startMatch.setVisibility(View.VISIBLE);
      startMatch.setBackgroundDrawable(Util.loadDrawableFromUrl(
          "menu/font/" + LocaleConfig.getLocaleDir() + "startmatch.png"));
      startMatch.setTouchAnimation(AnimationPresets.inwardAnim);
      startMatch.setOnTouchListener(this);
    } else {
      startMatch.setVisibility(View.INVISIBLE);
    }
    Bitmap bmp = ImageUtil.loadImage("menu/other/lookresultline.png");
    ImageView midImageView =
        (ImageView) findViewById(R.id.lookResultMidView);
    // The team icon appears only when GameSave.row is at least 4 and the game layout is current;
    // otherwise the large question mark is shown.
    if (GameSave.row < 4
        || GameEngine.state != R.layout.game) {
      midImageView.setBackgroundResource(R.drawable.qmarkbig);
    } else {
      midImageView.setImageBitmap(midBitmap);
    }
    // 初始化线条
    for (int i = 0; i < lineViews.length; i++) {
      lineViews[i] =
          (ImageView) findViewById(ResourceIds.lookResultLines[i]);
      if (i == 0) {
        lineViews[i].setImageBitmap(bmp);
      } else {
        lineViews[i].setImageBitmap(Util.mirrorBitmap(bmp));
      }
    }
    // 初始化主队
    for (int i = 0; i < homeCupViews.length; i++) {
      homeCupViews[i] =
          (ImageView) findViewById(ResourceIds.lookResultLefts[i]);
      String url =
          "menu/other/lookresult" + cupIndexMap[GameSave.teamPicks[i][1]]
              + ".png";
      homeCupViews[i].setBackgroundDrawable(Util.loadDrawableFromUrl(url));
      homeCupViews[i].setImageBitmap(homeCupBitmaps[i]);
    }
    // 初始化客队
    for (int i = 0; i < awayCupViews.length; i++) {
      awayCupViews[i] =
          (ImageView) findViewById(ResourceIds.lookResultRights[i]);
      String url =
          "menu/other/lookresult" + teamIndexMap[GameSave.rivalPicks[i][1]]
              + ".png";
      awayCupViews[i].setBackgroundDrawable(Util.loadDrawableFromUrl(url));
      awayCupViews[i].setImageBitmap(awayCupBitmaps[i]);
    }
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // 转场动画时不处理消息
    if (this.isActive()) {
      return false;
    }
    switch (event.getAction()) {
      // Unlike the other dialogs here, this one acts on the press rather than on the release.
      case MotionEvent.ACTION_DOWN:
        if (view.getId() == R.id.lookResultBack) {
          // 返回上一层
          if (cellListener != null) {
            // Marks the cell with value 1 before the dialog closes.
            cellListener.markCell(matchIndex, (byte) 1);
          }
          this.dismiss();
        } else if (view.getId() == R.id.startMatch) {
          // 显示比赛预览
          ContrastDialog contrastDialog = new ContrastDialog(activity, engine, this);
          contrastDialog.show();
          this.dismiss();
        }
      default:
        break;
    }
    return true;
  }
}
