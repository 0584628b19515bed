/*
 * Renders one round of a live three-option quiz, either as a question with a countdown ring or as
 * the answer with per-option vote counts and relive totals. The host calls setData before the view
 * exists; onActivityCreated then reads from LiveStateManager whether the player is still in the
 * game and draws the chosen state once. Choices travel over EventBus: a tap marks the option at
 * once and posts QUIZ_ANSWER_DO_ACTION, and a later success or failure event for the same question
 * id confirms or undoes it. Removal is requested through delayed QUIZ_REMOVE_FRAGMENT events, and
 * detaching in answer state posts QUIZ_ANSWER_CLOSE.
 */
package com.live.puzzle.dialog.quiz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.live.puzzle.R;
import com.live.puzzle.manager.LiveStateManager;
import com.live.puzzle.model.Answer;
import com.live.puzzle.model.CommonEvent;
import com.live.puzzle.model.Question;
import com.live.puzzle.socket.MessageManager;
import com.live.puzzle.sound.MediaSoundManager;
import com.live.puzzle.sound.TYPE_SOUND;
import com.live.puzzle.toast.ToastManager;
import com.live.puzzle.ui.BaseFragment;
import com.live.puzzle.utils.VibratorUtil;
import com.live.puzzle.widget.AnimTextView;
import com.live.puzzle.widget.RatioButton;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnimationCallbacks;
import unnamed.AnimationChain;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuizFragment extends BaseFragment {
  public static final int STATE_QUESTION = 1;
  public static final int STATE_ANSWER = 2;

  @BindView(R.id.tvMessage)
  TextView tvMessage;
  @BindView(R.id.answer0)
  RatioButton answer0;
  @BindView(R.id.answer1)
  RatioButton answer1;
  @BindView(R.id.answer2)
  RatioButton answer2;
  @BindView(R.id.answer0_relive)
  TextView answerRelive0;
  @BindView(R.id.answer1_relive)
  TextView answerRelive1;
  @BindView(R.id.answer2_relive)
  TextView answerRelive2;
  @BindView(R.id.progressCircle)
  MagicProgressCircle progressCircle;
  @BindView(R.id.tvNumber)
  AnimTextView tvNumber;
  @BindView(R.id.ivCircle)
  ImageView ivCircle;
  @BindView(R.id.layoutCountDown)
  RelativeLayout layoutCountDown;
  @BindView(R.id.tvOnline)
  TextView tvOnline;

  /**
   * Kept so onDetach can cancel a countdown that is still running.
   */
  private AnimatorSet animatorSet;
  /**
   * Index i holds the button for option i, matching the indexes of the question and answer lists.
   */
  private RatioButton[] ratioButtons;
  Unbinder unbinder;
  private Question mQuestion;
  private Answer mAnswer;
  /**
   * Replaced in onActivityCreated; false means the player can only watch, so taps are refused and
   * no correct or wrong toast is given.
   */
  private boolean isAlive = true;
  /**
   * Starts at -1, which matches neither state, so updateView draws nothing unless setData ran
   * first.
   */
  private int mState = -1;

  public static QuizFragment getInstance() {
    return new QuizFragment();
  }

  @Override
  public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_quiz, container, false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    // Built after binding, since before it the three button fields are still null.
    ratioButtons = new RatioButton[]{answer0, answer1, answer2};
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Read once; a later change in LiveStateManager does not reach this fragment.
    isAlive = LiveStateManager.getInstance().isAlive();
    updateView();
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDetach() {
    // Stops the countdown so its update callback cannot start scaleAnim after the fragment has
    // left.
    if (animatorSet != null && animatorSet.isRunning()) {
      animatorSet.cancel();
    }

    // Tells subscribers the answer view closed, carrying the last answer from setData, or null if
    // none was given.
    if (mState == STATE_ANSWER) {
      CommonEvent messageEvent = new CommonEvent();
      messageEvent.action = "QUIZ_ANSWER_CLOSE";
      messageEvent.answer = mAnswer;
      EventBus.getDefault().post(messageEvent);
    }

    super.onDetach();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound fields, which is why event handlers and animation callbacks test
    // views for null.
    unbinder.unbind();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventFragmentMainThread(MessageManager.MessageEvent event) {
    if (event == null) return;
    switch (event.action) {
      case "totalLive":
        if (tvOnline != null) {
          tvOnline.setText(String.valueOf(event.count));
        }
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CommonEvent event) {
    if (event == null) return;

    switch (event.action) {
      case "QUIZ_ANSWER_DO_SUCCESS":
        // Replies are matched by question id so one meant for an earlier question is ignored;
        // isQuestionValid also ensures mQuestion is non-null before its id is read.
        if (isQuestionValid() && event.question != null && mQuestion.getQuestionId() == event.question.getQuestionId()) {
          checkButton(event.question);
        }
        break;
      case "QUIZ_ANSWER_DO_FAILED":
        if (isQuestionValid() && event.question != null && mQuestion.getQuestionId() == event.question.getQuestionId()) {
          resetButtonFakeChecked();
        }
        break;
    }
  }

  /**
   * Only stores data and does not redraw, since updateView runs from onActivityCreated alone. A
   * null question or answer keeps the previous one, while the state is always replaced.
   */
  public void setData(int state, Question question, Answer answer) {
    mState = state;
    if (question != null) {
      mQuestion = question;
    }
    if (answer != null) {
      LogUtils.e(String.format("Answer total:%s, correct:%s, recover:%s", answer.getTotalPassUsers(), answer.getCorrectUsers(), answer.getRecoverUsers()));
      mAnswer = answer;
    }
  }

  private boolean isQuestionValid() {
    // Exactly three options are required because the loops index the three buttons into this list.
    return (mQuestion != null && mQuestion.getOptionList() != null && mQuestion.getOptionList().size() == 3);
  }

  private boolean isAnswerValid() {
    return (mAnswer != null && mAnswer.getStats() != null && mAnswer.getStats().size() == 3 && mAnswer.getOptionList().size() == 3);
  }

  private void updateView() {
    // tvMessage is null before binding and after unbind, and then nothing is drawn.
    if (mState == STATE_QUESTION && tvMessage != null) {
      if (isQuestionValid()) {
        tvMessage.setText(mQuestion.getDesc());

        if (isAlive) {
          showButtonUnchecked();
        } else {
          showButtonDisabled();
        }

        // A missing or non-positive time falls back to 10 seconds and is written back into the
        // question.
        if (mQuestion.getAnswerTime() <= 0) {
          mQuestion.setAnswerTime(10);
        }
        startCircleCountAnim(mQuestion.getAnswerTime(), true);
      }
    } else if (mState == STATE_ANSWER && tvMessage != null) {
      if (isAnswerValid()) {
        tvMessage.setText(mAnswer.getDesc());

        if (isAlive) {
          // The option saved by checkButton for this question id decides between the correct and
          // wrong toast and sound.
          int checkOption = LiveStateManager.getInstance().getCheckOption(mAnswer.getQuestionId());
          mAnswer.setUserAnswerDoStatus(LiveStateManager.getInstance().getAnswerDoStatus(mAnswer.getQuestionId()));
          showButtonCorrectWrong(checkOption);

          if (mAnswer.getCorrectOption() == checkOption) {
            ToastManager.show(getActivity(), ToastManager.TYPE_TOAST.CORRECT);
            MediaSoundManager.getInstance().play(TYPE_SOUND.CORRECT);
          } else {
            ToastManager.show(getActivity(), ToastManager.TYPE_TOAST.WRONG);
            MediaSoundManager.getInstance().play(TYPE_SOUND.WRONG);
          }
        } else {
          // Spectators get -1 saved as both option and status, and the stats are drawn with no
          // pick marked.
          LiveStateManager.getInstance().setCheckOption(-1, mAnswer.getQuestionId(), -1);
          showButtonCorrectWrong(-1);
        }

        answerRelive0.setVisibility(View.GONE);
        answerRelive1.setVisibility(View.GONE);
        answerRelive2.setVisibility(View.GONE);

        // Only the label under the correct option can show; a correct option outside 0 to 2 leaves
        // all three hidden.
        TextView tvHeal = null;
        switch (mAnswer.getCorrectOption()) {
          case 0:
            tvHeal = answerRelive0;
            break;
          case 1:
            tvHeal = answerRelive1;
            break;
          case 2:
            tvHeal = answerRelive2;
            break;
        }

        if (tvHeal != null) {
          if (mAnswer.getRecoverUsers() > 0) {
            tvHeal.setText(formatCount(mAnswer.getRecoverUsers()) + "人复活");
            tvHeal.setVisibility(View.VISIBLE);
          } else {
            tvHeal.setVisibility(View.GONE);
          }
        }
      }

      // Sits outside the validity check, so even an incomplete answer asks for removal after 6
      // seconds.
      postRemoveMeEvent(6 * DateUtils.SECOND_IN_MILLIS);
    }
  }

  private String formatCount(int count) {
    String str;
    // Counts below 10000 are plain digits; larger ones are shown in units of 10000 with one
    // truncated decimal. Example: 25300 gives d=2, x=5 and 2.5万; 20999 gives x=0 and just 2万.
    if (count < 10000) {
      str = "" + count;
    } else {
      int d = count / 10000;
      int x = (count % 10000) / 1000;
      if (x < 1) {
        str = "" + d + "万";
      } else {
        str = String.format("%s.%s万", d, x);
      }
    }
    return str;
  }

  private void startCircleCountAnim(int showCount, boolean showCountAnim) {
    // The ring fills from 0 to 1 while the number counts from showCount down to 0, both over
    // (showCount + 1) seconds; for the default 10 that is 11000 ms.
    ObjectAnimator percentAnim = ObjectAnimator.ofFloat(progressCircle, "percent", 0f, 1f);

    progressCircle.setPercent(0f);
    tvNumber.setProgress(showCount);
    final ObjectAnimator numberAnim = ObjectAnimator.ofInt(tvNumber, "progress", showCount, 0);
    numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Acts on the first frame whose value is exactly 3 and then removes itself, so the view
        // switch and scaleAnim happen once.
        if (showCountAnim && value == 3) {
          numberAnim.removeUpdateListener(this);
          // The views may already be unbound when this frame arrives.
          if (ivCircle == null || tvNumber == null) return;
          ivCircle.setVisibility(View.GONE);
          tvNumber.setVisibility(View.VISIBLE);
          scaleAnim();
        }
      }
    });

    animatorSet = new AnimatorSet();
    animatorSet.playTogether(percentAnim, numberAnim);
    animatorSet.setDuration((showCount + 1) * 1000);
    animatorSet.start();
  }

  private void scaleAnim() {
    // When the chained scale animation stops, the timeout toast is shown and removal is requested
    // after 2 seconds.
    AnimationChain.animate(progressCircle, tvNumber).scaleX(1.0f).scaleY(1.0f).interpolator(new AccelerateDecelerateInterpolator()).duration(1000L).repeatCount(2).onStop(new AnimationCallbacks.StopCallback() {
      @Override
      public void onStop() {
        ToastManager.show(getActivity(), ToastManager.TYPE_TOAST.TIMEOUT);
        postRemoveMeEvent(2 * DateUtils.SECOND_IN_MILLIS);
      }
    }).start();
  }

  /**
   * The fragment never removes itself; whichever subscriber handles this event does, using delay
   * in milliseconds.
   */
  private void postRemoveMeEvent(long value) {
    CommonEvent messageEvent = new CommonEvent();
    messageEvent.action = "QUIZ_REMOVE_FRAGMENT";
    messageEvent.delay = value;
    EventBus.getDefault().post(messageEvent);
  }

  @OnClick({R.id.answer0, R.id.answer1, R.id.answer2})
  public void onViewClicked(View view) {
    // Spectators get the out toast, a tap sound and a light vibration, and nothing is submitted.
    if (!isAlive) {
      ToastManager.show(getActivity(), ToastManager.TYPE_TOAST.OUT);
      MediaSoundManager.getInstance().play(TYPE_SOUND.OUT_TAP);
      VibratorUtil.doLightVibrate(getActivity());
      return;
    }

    switch (view.getId()) {
      case R.id.answer0:
        doCheckAction(0);
        break;
      case R.id.answer1:
        doCheckAction(1);
        break;
      case R.id.answer2:
        doCheckAction(2);
        break;
    }
  }

  private void doCheckAction(int userSelected) {
    // The pick is drawn and every button disabled before the request is posted, so a second tap
    // cannot send another; the posted question carries the selection set here.
    checkButtonFakeChecked(userSelected);
    CommonEvent messageEvent = new CommonEvent();
    messageEvent.action = "QUIZ_ANSWER_DO_ACTION";
    messageEvent.question = mQuestion;
    EventBus.getDefault().post(messageEvent);
  }

  private void showButtonUnchecked() {
    if (ratioButtons != null) {
      for (int i = 0; i < ratioButtons.length; i++) {
        ratioButtons[i].showText(mQuestion.getOptionList().get(i), "", 0, 0);
      }
    }
  }

  private void showButtonDisabled() {
    if (ratioButtons != null) {
      for (int i = 0; i < ratioButtons.length; i++) {
        // Same as showButtonUnchecked but with mode -1, used when the player is out.
        ratioButtons[i].showText(mQuestion.getOptionList().get(i), "", 0, -1);
      }
    }
  }

  private void checkButtonFakeChecked(int userSelected) {
    mQuestion.setUserSelected(userSelected);
    if (ratioButtons != null) {
      for (int i = 0; i < ratioButtons.length; i++) {
        if (i == userSelected) {
          ratioButtons[i].showText(mQuestion.getOptionList().get(i), "", 0, 1);
        } else {
          ratioButtons[i].showText(mQuestion.getOptionList().get(i), "", 0, 0);
        }
        // Stays disabled until a failure event re-enables the buttons in resetButtonFakeChecked.
        ratioButtons[i].setEnabled(false);
      }

      MediaSoundManager.getInstance().play(TYPE_SOUND.TAP);
    }
  }

  private void resetButtonFakeChecked() {
    // Clears the pick with -1 and re-enables all three buttons so the player may choose again.
    mQuestion.setUserSelected(-1);
    if (ratioButtons != null) {
      for (int i = 0; i < ratioButtons.length; i++) {
        ratioButtons[i].showText(mQuestion.getOptionList().get(i), "", 0, 0);
        ratioButtons[i].setEnabled(true);
      }
    }
  }

  private void checkButton(Question question) {
    // Saves the confirmed pick and status under the current question id; updateView reads them
    // back when this question's answer is shown.
    LiveStateManager.getInstance().setCheckOption(question.getUserSelected(), mQuestion.getQuestionId(), question.getUserAnswerDoStatus());
    if (ratioButtons != null) {
      for (int i = 0; i < ratioButtons.length; i++) {
        if (i == question.getUserSelected()) {
          ratioButtons[i].showText(mQuestion.getOptionList().get(i), "", 0, 1);
        } else {
          ratioButtons[i].showText(mQuestion.getOptionList().get(i), "", 0, 0);
        }
        ratioButtons[i].setEnabled(false);
      }
    }
  }

  private void showButtonCorrectWrong(int userSelected) {
    mAnswer.setUserSelected(userSelected);
    // The vote total becomes each button's maximum; a zero total is replaced by 3 so the maximum
    // is never zero.
    int sum = mAnswer.getStats().get(0) + mAnswer.getStats().get(1) + mAnswer.getStats().get(2);
    if (sum == 0) {
      sum = 3;
    }
    // correct option
    int correctOption = mAnswer.getCorrectOption();
    if (ratioButtons != null) {
      for (int i = 0; i < ratioButtons.length; i++) {
        ratioButtons[i].setMaxProgress(sum);
        int progress = mAnswer.getStats().get(i);
        // The correct option takes precedence over the user's pick, and with zero votes it is
        // drawn at the full total. Example: stats 10, 30, 60, correct 1, picked 0 gives maximum
        // 100, button 1 in mode 2 at 30, button 0 in mode 3 at 10 and button 2 in mode 4 at 60.
        if (i == correctOption) {
          ratioButtons[i].showText(mAnswer.getOptionList().get(i), String.valueOf(progress), progress == 0 ? sum : progress, 2);
        } else if (i == userSelected) {
          ratioButtons[i].showText(mAnswer.getOptionList().get(i), String.valueOf(progress), progress, 3);
        } else {
          ratioButtons[i].showText(mAnswer.getOptionList().get(i), String.valueOf(progress), progress, 4);
        }
      }
    }
  }
}
