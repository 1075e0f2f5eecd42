/*
 * Runs the shop: init builds item images, icons and costs from every row of GameData.payGoodsInfo
 * except the last, and onCreate shows them in a grid along with the player's money. Clicking an
 * item may open an SmsPayDialog. onStateChanged turns a payment state into message 0 or 1, the two
 * cases onProgress handles. On success the purchase is applied to GameSave, saved and followed by
 * a prompt. Prompt answers come back through onSelect.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardListener;
import com.galvelor.core.MoveListener;
import com.galvelor.core.Refreshable;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyGridView;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

/**
 * 玩家在商店GridView点选商品
 */
public final class ShopDialog extends BaseDialog implements
    AdapterView.OnItemClickListener, BoardListener, Refreshable, MoveListener {
  /**
   * Refreshed on the back press when non-null; the initializer sets it to null.
   */
  private Refreshable closeListener;
  /**
   * Grid position of the last clicked item; it indexes payGoodsInfo, messageFlags and scores, and
   * is the item reported in events.
   */
  private int selectedItem;
  private Bitmap[] itemImages;
  private Bitmap[] itemIcons;
  private int[] itemCosts;
  private TextView moneyText;
  {
    closeListener = null;
  }
  public ShopDialog(MyActivity activity, ByteListener listener) {
    super(activity, R.style.translucentMid, listener);
  }
  /**
   * Builds a new adapter on each call, so calling it again from onMove reloads the whole grid.
   */
  private void loadGrid() {
    MyGridView shopGrid = (MyGridView) findViewById(R.id.shopGridView);
    ShopGridAdapter shopGridAdapter = new ShopGridAdapter(activity);
    shopGridAdapter.setData(itemImages, itemIcons, itemCosts);
    shopGrid.setAdapter(shopGridAdapter);
    shopGrid.setOnItemClickListener(this);
  }
  @Override
  public void init() {
    System.out.println("aaaaaaaaaaaaaaaaa" + (GameData.payGoodsInfo.length - 1));
    // One shorter than payGoodsInfo, so its last row never appears; seven rows give six items.
    itemImages = new Bitmap[GameData.payGoodsInfo.length - 1];
    itemIcons = new Bitmap[GameData.payGoodsInfo.length - 1];
    itemCosts = new int[GameData.payGoodsInfo.length - 1];
    for (int i = 0; i < itemImages.length; i++) {
      // Images come from frame i under "menu/payGoods/img" and icons from frame i under
      // "menu/payGoods/".
      itemImages[i] =
          ImageUtil.loadImageFrame("menu/payGoods/img",
              i);
    }
    for (int i = 0; i < itemIcons.length; i++) {
      itemIcons[i] =
          ImageUtil.loadImageFrame("menu/payGoods/",
              i);
    }
    for (int i = 0; i < itemCosts.length; i++) {
      itemCosts[i] = GameData.payGoodsInfo[i][1];
    }
  }
  /**
   * Code 0 with value 68 is handled like a successful payment state, and with value 26 it
   * refreshes the money text. Code 2 with value 68 only reports pay state 1 on a first run, then
   * falls into the default break.
   */
  public void onSelect(byte code, int value) {
    switch (code) {
      case 0:
        if (value == 68) {
          onStateChanged((byte) 0);
        } else if (value == 26) {
          refresh();
        }
        break;
      case 2:
        if (value == 68 && LocaleConfig.isFirstRun) {
          Util.reportEvent(activity, "um_ft_pay_state",
              selectedItem, 1);
        }
      default:
        break;
    }
  }
  protected synchronized void onProgress(int what_) {
    super.onProgress(what_);
    switch (what_) {
      case 0:
        // 成功
        short param = GameData.payGoodsInfo[selectedItem][1];
        final double addMin = param + 0.99;
        GameSave.speed = (float) (GameSave.speed + addMin);
        // Column 2 times 10000 is added both through gainPoints and to seed; a value of 3 adds
        // 30000 to each.
        param = GameData.payGoodsInfo[selectedItem][2];
        GameSave.gainPoints(param * 10000);
        // 弹出成就框
        Util.showAchievements(activity, this, this);
        final int addPointsMin = param * 10000;
        GameSave.seed = GameSave.seed + addPointsMin;
        GameSave.scores[selectedItem]++;
        // 刷新商城界面
        refresh();
        if (LocaleConfig.isFirstRun) {
          // 友盟统计
          if (GameSave.phase <= 5) {
            if (GameSave.phase == 0) {
              Util.reportUmeng(activity, "um_ft_pay_user_num");
            }
            Util.reportUmeng(activity, "um_ft_each_player_pay_num");
          } else if (GameSave.phase == 10) {
            Util.reportUmeng(activity,
                "um_ft_each_player_pay_num");
          }
          Util.reportEvent(activity, "um_ft_buy_money_num", 0, 0);
          Util.reportEvent(activity, "um_ft_buy_money", selectedItem, 0);
          Util.reportEvent(activity, "um_ft_pay_state",
              selectedItem, 3);
          Util.reportEvent(activity, "um_ft_income",
              0, 0);
          GameSave.phase++;
        }
        GameSave.saveAll();
        // This dialog is the prompt's listener, so the prompt's answer returns through onSelect.
        Util.showPrompt(activity, this, (byte) 22, GameData.tipsTexts[22], this);
        break;
      case 1:
        if (LocaleConfig.isFirstRun) {
          // 友盟统计
          Util.reportEvent(activity, "um_ft_pay_state",
              selectedItem, 4);
        }
        Util.showPrompt(activity, this, (byte) 79, GameData.tipsTexts[79], this);
        break;
    }
  }
  public void onStateChange(int index, boolean enabled) {}
  /**
   * Reloads the grid only for index 5 with cross false and action 0; every other move is ignored.
   */
  public void onMove(int index, boolean cross, byte v1, byte action) {
    if (cross || index != 5) {
      return;
    }
    if (action == 0) {
      loadGrid();
    }
  }
  @Override
  public void release() {
    itemImages = new Bitmap[0];
    itemIcons = new Bitmap[0];
    itemCosts = null;
    moneyText = null;
  }
  @Override
  public void onStateChanged(byte state) {
    super.onStateChanged(state);
    switch (state) {
      case 0:
        postMessage(0);
        break;
      case 1:
      case 2:
      case 3:
        postMessage(1);
        break;
    }
  }
  /**
   * moneyText is set in onCreate, so this can only run after onCreate.
   */
  public void refresh() {
    // 金钱
    moneyText.setText(Util.buildImageText((byte) 1,
        "menu/figure/fontw20/", GameSave.getPoints(), 0));
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.shop);
    RelativeLayout layout =
        (RelativeLayout) findViewById(R.id.shopLayoutBg);
    layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/shopBg.png"));
    MyImageView shopBack = (MyImageView) findViewById(R.id.shopBack);
    shopBack.setTouchAnimation(AnimationPresets.inwardAnim);
    shopBack.setOnTouchListener(this);
    // tapjoy
    if (activity.tapjoyEnabled) {
      if (activity.tapjoyHelper.isReady()) {
        MyImageView tapjoyView =
            (MyImageView) findViewById(R.id.tapjoyView);
        tapjoyView.setVisibility(View.VISIBLE);
        tapjoyView.setBackgroundDrawable(Util
            .loadDrawableFromUrl("menu/other/tapjoyfree.png"));
        tapjoyView.setTouchAnimation(AnimationPresets.inwardAnim);
        tapjoyView.setOnTouchListener(this);
      }
    }
    moneyText = (TextView) findViewById(R.id.shopMoneyNumText);
    ImageView shopTopView = (ImageView) findViewById(R.id.shopTopView);
    shopTopView.setBackgroundDrawable(Util
        .loadDrawableFromUrl("menu/other/shopTop.png"));
    // loadGrid needs the arrays from init, and refresh needs moneyText from just above.
    loadGrid();
    refresh();
  }
  public void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    if (isActive()) {
      return;
    }
    selectedItem = position;
    int param = GameData.payGoodsInfo[selectedItem][3];
    // && binds before ||: open payment when column 3 is 0, or when it is 1 and messageFlags for this
    // item is still 0. The press animation runs either way.
    if (param == 0 || param == 1 && GameSave.messageFlags[selectedItem] == 0) {
      // This dialog is passed as three of the pay dialog's arguments, so the payment outcome and
      // its prompts come back here.
      SmsPayDialog payDing = new SmsPayDialog(activity, this, selectedItem, this, this);
      payDing.show();
    }
    view.startAnimation(AnimationPresets.forthAnim);
  }
  public boolean onTouch(View view, MotionEvent event) {
    // 转场动画时不响应点击
    if (this.isActive()) {
      return false;
    }
    int id = view.getId();
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        if (id == R.id.shopBack) {
          if (closeListener != null) {
            closeListener.refresh();
          }
          this.dismiss();
        } else if (id == R.id.tapjoyView) {
          if (LocaleConfig.isFirstRun) {
            // 友盟接口
            Util.reportUmeng(activity, "um_ft_tapjoy_num");
          }
          // The activity callback is pointed at this dialog before the Tapjoy calls below.
          activity.setCallback(this);
          // 开启tapjoy
          com.tapjoy.l.a();
          com.tapjoy.l.b();
        }
      default:
        break;
    }
    // Consuming every event keeps the stream coming, so the ACTION_UP that does the work is
    // delivered.
    return true;
  }
}
