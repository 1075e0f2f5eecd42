/*
 * Shows a substitution dialog that compares an outgoing and an incoming player. The constructor
 * stores the two person ids. init allocates the per-view arrays and loads three arrow images, and
 * onCreate depends on those arrays existing. onCreate fills the two photos and six stat rows per
 * player from statsFor, then picks an arrow per row by comparing the two values. Releasing the
 * touch on OK or Cancel reports to choiceListener and dismisses the dialog, and release nulls
 * every held bitmap and view.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameSave;
import com.galvelor.core.BoardListener;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;

/**
 * 换人选择页面UI：负责用户发出换人信号
 */
public final class ChangePersonDialog extends BaseDialog {
  /**
   * Receives the result of the OK or Cancel press; set to null in release.
   */
  private BoardListener choiceListener;
  //换上和换下两个人的索引
  private int[] personIds;
  
  /**
   * View-id tables shared by every instance and filled once in the static block; their lengths
   * size the arrays in the constructor and init.
   */
  private static int[] buttonIds;
  private static int[] photoIds;
  private static int[] clubStatIds;
  private static int[] clubFrameIds;
  private static int[] awayStatIds;
  private static int[] flagIds;
  
  /**
   * Indexed like photoIds: slot 0 is the outgoing player, slot 1 the incoming one.
   */
  private Bitmap[] personBitmaps;
  private Bitmap[] stripBitmaps;
  
  /**
   * Indexed by the result of MathUtil.compareSign, so that call must return a value from 0 to 2.
   */
  private Bitmap[] arrowBitmaps;
  private MyImageView[] okCancelButtons;
  private ImageView[] photoViews;
  private TextView[] homeStatViews;
  private TextView[] awayStatViews;
  private ImageView[] clubFrameViews;
  private ImageView[] flagViews;
  /**
   * Value passed to choiceListener on OK or Cancel; the constructor sets it to 5 and nothing else
   * in this class changes it.
   */
  private int selectedIndex;
  private int initialValue;
  //static类型数组初始化
  static {
    //确定按钮
    buttonIds = new int[2];
    // Order matters: onCreate gives slot 0 the o.png image and every other slot x.png.
    buttonIds[0] = R.id.cOk;
    buttonIds[1] = R.id.cCancel;
    //换人图片
    photoIds = new int[2];
    photoIds[0] = R.id.clPhoto;
    photoIds[1] = R.id.crPhoto;
    //主队优势标签
    clubStatIds = new int[6];
    // Row i shows entry i of statsFor: grade plus one, condition, then four hit counts.
    clubStatIds[0] = R.id.clt0;
    clubStatIds[1] = R.id.clt1;
    clubStatIds[2] = R.id.clt2;
    clubStatIds[3] = R.id.clt3;
    clubStatIds[4] = R.id.clt4;
    clubStatIds[5] = R.id.clt5;
    //优势标签
    clubFrameIds = new int[6];
    clubFrameIds[0] = R.id.cfView0;
    clubFrameIds[1] = R.id.cfView1;
    clubFrameIds[2] = R.id.cfView2;
    clubFrameIds[3] = R.id.cfView3;
    clubFrameIds[4] = R.id.cfView4;
    clubFrameIds[5] = R.id.cfView5;
    //客队优势标签
    awayStatIds = new int[6];
    awayStatIds[0] = R.id.crt0;
    awayStatIds[1] = R.id.crt1;
    awayStatIds[2] = R.id.crt2;
    awayStatIds[3] = R.id.crt3;
    awayStatIds[4] = R.id.crt4;
    awayStatIds[5] = R.id.crt5;
    //旗子
    flagIds = new int[6];
    // Flag i holds the arrow comparing row i of the home and away columns.
    flagIds[0] = R.id.cflag0;
    flagIds[1] = R.id.cflag1;
    flagIds[2] = R.id.cflag2;
    flagIds[3] = R.id.cflag3;
    flagIds[4] = R.id.cflag4;
    flagIds[5] = R.id.cflag5;
  }
  /**
   * outPersonId fills the left photo and home stat column, inPersonId the right ones. personIds holds
   * exactly two entries because photoIds has two.
   */
  public ChangePersonDialog(MyActivity activity,
      BoardListener choiceListener, int outPersonId, int inPersonId, ByteListener listener) {
    super(activity, R.style.translucentMid, listener);
    // Sized from photoIds, so exactly two slots.
    personIds = new int[photoIds.length];
    initialValue = 50;
    this.choiceListener = choiceListener;
    selectedIndex = 5;
    personIds[0] = outPersonId;
    personIds[1] = inPersonId;
  }
  
  /**
   * 分配数组并加载箭头图片
   */
  @Override
  public void init() {
    // Loads arrows0.png to arrows2.png, one per possible comparison result.
    arrowBitmaps = new Bitmap[3];
    personBitmaps = new Bitmap[photoIds.length];
    photoViews = new ImageView[photoIds.length];
    okCancelButtons = new MyImageView[2];
    // Every per-row array takes its size from clubFrameIds (six), matching the other row id
    // tables, so the loops in onCreate index all of them in step.
    stripBitmaps = new Bitmap[clubFrameIds.length];
    homeStatViews = new TextView[clubFrameIds.length];
    awayStatViews = new TextView[clubFrameIds.length];
    clubFrameViews = new ImageView[clubFrameIds.length];
    flagViews = new ImageView[clubFrameIds.length];
    for (int i = 0; i < arrowBitmaps.length; i++) {
      arrowBitmaps[i] = ImageUtil.loadImage("menu/other/arrows"+i+".png");
    }
  }
  @Override
  public void release() {
    // Only the entries are nulled; the arrays stay allocated, so the bitmaps and views can be
    // collected while the dialog object lives on.
    for (int i = 0; i < arrowBitmaps.length; i++) {
      arrowBitmaps[i] = null;
    }
    choiceListener = null;
    for (int i = 0; i < personBitmaps.length; i++) {
      personBitmaps[i] = null;
    }
    for (int i = 0; i < photoViews.length; i++) {
      photoViews[i] = null;
    }
    for (int i = 0; i < okCancelButtons.length; i++) {
      okCancelButtons[i] = null;
    }
    for (int i = 0; i < stripBitmaps.length; i++) {
      stripBitmaps[i] = null;
    }
    for (int i = 0; i < homeStatViews.length; i++) {
      homeStatViews[i] = null;
    }
    for (int i = 0; i < awayStatViews.length; i++) {
      awayStatViews[i] = null;
    }
    for (int i = 0; i < clubFrameViews.length; i++) {
      clubFrameViews[i] = null;
    }
    for (int i = 0; i < flagViews.length; i++) {
      flagViews[i] = null;
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.changeperson);
    // ids[0] is the outgoing player and ids[1] the incoming one, the same order used for photos
    // and stat columns.
    int[] ids = personIds;
    RelativeLayout layout =
        (RelativeLayout) findViewById(R.id.changeLayout);
    layout.setBackgroundDrawable(Util
        .loadDrawableFromUrl("menu/other/changeBg.png"));
    
    //换上换下两个人的图片
    for (int i = 0; i < ids.length; i++) {
      personBitmaps[i] =
          ImageUtil.loadImageFrame("menu/personPhoto/",
              ids[i]);
    }
    for (int i = 0; i < photoViews.length; i++) {
      photoViews[i] =
          (ImageView) findViewById(ChangePersonDialog.photoIds[i]);
      photoViews[i].setImageBitmap(personBitmaps[i]);
    }
    // 初始化按钮
    for (int i = 0; i < okCancelButtons.length; i++) {
      okCancelButtons[i] =
          ((MyImageView) findViewById(ChangePersonDialog.buttonIds[i]));
      okCancelButtons[i].setTouchAnimation(AnimationPresets.inwardAnim);
      okCancelButtons[i].setOnTouchListener(ChangePersonDialog.this);
      // Button 0 (cOk) gets o.png; button 1 (cCancel) gets x.png.
      if (i == 0) {
        Drawable drawable =
            Util.loadDrawableFromUrl("menu/button/o.png");
        okCancelButtons[i].setImageDrawable(drawable);
      } else {
        Drawable drawable =
            Util.loadDrawableFromUrl("menu/button/x.png");
        okCancelButtons[i].setImageDrawable(drawable);
      }
    }
    byte i;
    // 初始化比较条数据
    final int[] homeStatVals = statsFor(ids[0]);
    final int[] awayStatVals = statsFor(ids[1]);
    //初始化换人图片下面的6个优势显示
    for (i = 0; i < homeStatViews.length; i++) {
      homeStatViews[i] =
          (TextView) findViewById(ChangePersonDialog.clubStatIds[i]);
      homeStatViews[i].setText(Util.buildImageText((byte) 1,
          "menu/figure/fontw20/", homeStatVals[i], 0));
    }
    for (i = 0; i < awayStatViews.length; i++) {
      awayStatViews[i] =
          (TextView) findViewById(ChangePersonDialog.awayStatIds[i]);
      awayStatViews[i].setText(Util.buildImageText((byte) 1,
          "menu/figure/fontw20/", awayStatVals[i], 0));
    }
    // 初始化旗子
    for (i = 0; i < clubFrameViews.length; i++) {
      clubFrameViews[i] = (ImageView) findViewById(clubFrameIds[i]);
    }
    for (i = 0; i < flagViews.length; i++) {
      flagViews[i] = (ImageView) findViewById(ChangePersonDialog.flagIds[i]);
      // 比较双方数值，选择对应箭头
      int s = MathUtil.compareSign(awayStatVals[i], homeStatVals[i]);
      flagViews[i].setImageBitmap(arrowBitmaps[s]);
    }
    
  }
  /**
   * Finds the player's slot in group 0 of the save with indexOfValue, casts the unit to
   * SpriteState and copies six numbers out of it. The grade is shown one-based, so a stored grade
   * of 0 displays as 1.
   */
  private static int[] statsFor(int value) {
    int[] stats = new int[6];
    int unitIndex = GameSave.indexOfValue((byte) 0, value);
    SpriteState sprite = (SpriteState) GameSave.getUnit((byte) 0, unitIndex);
    stats[0] = sprite.getGrade() + 1;
    stats[1] = sprite.getCondition();
    stats[2] = sprite.countHits((byte) 0, true);
    stats[3] = sprite.countHits((byte) 1, true);
    stats[4] = sprite.countHits((byte) 2, true);
    stats[5] = sprite.countHits((byte) 3, true);
    return stats;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // While the dialog is active (the transition animation), touches are ignored and not consumed.
    if (isActive()) {
      return false;
    }
    int id = view.getId();
    switch (event.getAction()) {
      // Only the release of a touch acts; the case then falls through to the default break, which
      // is harmless.
      case MotionEvent.ACTION_UP:
        // 选择点击动作
        if (id == R.id.cOk) {
          // 点击OK返回选择的索引
          choiceListener.onSelect((byte) 0, selectedIndex);
          this.dismiss();
        } else if (id == R.id.cCancel) {
          // 点击cancel通知取消
          choiceListener.onSelect((byte) 2, selectedIndex);
          this.dismiss();
        }
      default:
        break;
    }
    // Consuming the event keeps the touch stream coming to this listener, so the ACTION_UP that
    // does the work is delivered after the down.
    return true;
  }
}
