/*
 * Shows the current task as coloured text of the form go-to city, join match. The task city comes
 * from the match attribute of save counter 1 and is compared with counter 0 to choose which city
 * name to show. Pressing back dismisses the dialog, and init and release have nothing to set up or
 * free.
 */
package com.galvelor.menu;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.Util;

public final class TaskDialog extends BaseDialog {
  public TaskDialog(MyActivity activity, ByteListener listener) {
    super(activity, R.style.translucentMid, listener);
  }
  @Override
  public void init() {
  }
  @Override
  public void release() {
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.task);
    RelativeLayout layout =
        (RelativeLayout) findViewById(R.id.taskLayout0);
    layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
    MyImageView taskBack = (MyImageView) findViewById(R.id.taskBack);// 返回按钮
    TextView taskTextView = (TextView) findViewById(R.id.taskTextView);
    ScrollView sv = (ScrollView) findViewById(R.id.taskScrollView);
    sv.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/task.png"));
    taskBack.setTouchAnimation(AnimationPresets.inwardAnim);
    taskBack.setOnTouchListener(this);
    // 获取任务信息
    int taskCityIndex = GameData.getMatchAttribute(
        GameSave.getCounter(1), (byte) 1);
    int topCityIndex = GameSave.getCounter(0);
    String taskHintText = null;
    // When the task city equals counter 0, city name 4 is shown instead; for example, both being 2
    // displays entry 4 rather than entry 2.
    if (taskCityIndex == topCityIndex) {
      taskHintText =
          Util.getString(activity, R.string.goTo)
              + GameData.cityNameTexts[4]
              + Util.getString(activity, R.string.join)
              + GameData.matchTipTexts[GameSave.battleKind];
    } else {
      taskHintText =
          Util.getString(activity, R.string.goTo)
              + GameData.cityNameTexts[taskCityIndex]
              + Util.getString(activity, R.string.join)
              + GameData.matchTipTexts[GameSave.battleKind];
    }
    // The view's current font size is passed so the coloured text is built at the same size.
    float fontSize = taskTextView.getTextSize();// 获取当前挑战任务标题的字体大小
    taskTextView.setText(Util.buildColoredText(taskHintText, fontSize));
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Touches during the transition animation do nothing.
    if (!this.isActive()) {
      switch (event.getAction()) {
        // 按下时触发
        case MotionEvent.ACTION_DOWN:
          int eventId = view.getId();// 获取事件控件id
          switch (eventId) {
            case R.id.taskBack:
              this.dismiss();
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
    }
    // Returns false on every path; since the action happens on the press itself, losing the later
    // events of the gesture does not matter.
    return false;
  }
}
