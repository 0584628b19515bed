/*
 * Holds the data behind one home-page card for a favorite quiz: the quiz, its menus, banner,
 * report, keypoints and courses. It also holds UI state such as the selected course and the
 * collapse flag. The getters derive the course set id, prefix and quiz id from favoriteQuiz, with
 * fallbacks when it is missing, and getCurrentCourse resolves and caches the selected course. Only
 * favoriteQuiz, mkdsStatus, courseList, currentCourse, infoLoaded and courseCollapse pass through
 * a Parcel, in one fixed order. Menus, keypoints, banner, report and the free-VIP flag come back
 * at their initial values after unparcelling.
 */
package com.vallenix.android.module.home.tiku;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.tiku.common.model.Course;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.home.api.MenuListApi;
import com.vallenix.android.uni.api.BannerApi;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.feature.exercise.latest.data.BriefExerciseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CourseManager;

public class Card extends BaseData implements Parcelable {

  /**
   * Values for mkdsStatus; a new card starts at MKDS_NONE.
   */
  public static final int MKDS_NONE = 0;
  public static final int MKDS_STATUS_ENTER_EXAM = 1;
  public static final int MKDS_STATUS_WATING_REPORT = 2;
  public static final int MKDS_STATUS_VIEW_REPORT = 3;

  public FavoriteQuiz favoriteQuiz;
  public SimpleUserReport userReport;
  public BannerApi.BannerApiResult banner;
  public MenuListApi.MenuInfo menuInfo;
  /**
   * Keyed by course prefix, so each course of the set keeps its own keypoints; the menu and
   * unfinished-exercise maps below follow the same keying.
   */
  public Map<String, List<Keypoint>> coursePrefixToKeyPoints = new HashMap<>();
  public int mkdsStatus = MKDS_NONE;
  public Map<String, MenuListApi.MenuInfo> coursePrefixToMenu = new HashMap<>();
  private boolean hasFreeVip = false;//是否可领取免费的会员
  public Map<String, BriefExerciseInfo> coursePrefixToLastUnfinishedExercise = new HashMap<>();

  public boolean infoLoaded = false;
  public List<CourseWithConfig> courseList;
  public boolean courseCollapse = true;
  /**
   * A value of 0 or below means no course is chosen yet; getCurrentCourse fills it in.
   */
  public int currentCourse;

  public static Card EMPTY_CARD = new Card();

  public Card() {
  }

  /**
   * Returns -1 when there is no course set. For the same case, getQuizId returns 0 and
   * getCourseSetPrefix returns an empty string.
   */
  public int getCourseSetId() {
    if (favoriteQuiz != null && favoriteQuiz.getCourseSet() != null) {
      return favoriteQuiz.getCourseSet().getId();
    }
    return -1;
  }

  public String getCourseSetPrefix() {
    if (favoriteQuiz != null && favoriteQuiz.getCourseSet() != null) {
      return favoriteQuiz.getCourseSet().getPrefix();
    }
    return "";
  }

  public int getQuizId() {
    if (favoriteQuiz != null && favoriteQuiz.getQuiz() != null) {
      return favoriteQuiz.getQuiz().getId();
    }
    return 0;
  }

  /**
   * Resolves the course in two steps and caches the result. It first asks CourseManager for the id
   * saved for this course set and quiz, then falls back to the first entry of courseList. For
   * example, with nothing saved and courseList ids 12 and 15 it stores and returns 12.
   * favoriteQuiz and its course set are read without checks, so they must be present. With no
   * saved id and an empty list, the value of 0 or below is returned unchanged.
   */
  public int getCurrentCourse() {
    if (currentCourse <= 0) {
      currentCourse = CourseManager.getInstance().readCourseId(favoriteQuiz.getCourseSet().getId(), getQuizId());
    }
    if (currentCourse <= 0) {
      if (ObjectUtils.isNotEmpty(courseList)) {
        currentCourse = courseList.get(0).getId();
      }
    }
    return currentCourse;
  }

  /**
   * Scans courseList for the current course id and returns that course's prefix; if no entry
   * matches, it uses the course set's own prefix.
   */
  public String getCurrentCoursePrefix() {
    int currentCourse = getCurrentCourse();
    if (!ObjectUtils.isEmpty(courseList)) {
      for (Course course : courseList) {
        if (course.getId() == currentCourse) {
          return course.getPrefix();
        }
      }
    }

    return favoriteQuiz.getCourseSet().getPrefix();
  }

  /**
   * Produces "courseSet-quiz" when both exist, the course set name alone when the quiz is missing,
   * and a fixed default title when there is no course set or no favorite quiz.
   */
  public String genCardTitle() {
    String title;
    if (favoriteQuiz == null) {
      title = "目标考试";
    } else {
      CourseSet courseSet = favoriteQuiz.getCourseSet();
      Quiz quiz = favoriteQuiz.getQuiz();
      title = courseSet != null ? courseSet.getName() : "目标考试";
      if (courseSet != null && quiz != null) {
        title = String.format("%s-%s", courseSet.getName(), quiz.getName());
      }
    }

    return title;
  }

  public boolean hasFreeVip() {
    return hasFreeVip;
  }

  public void setHasFreeVip(boolean hasFreeVip) {
    this.hasFreeVip = hasFreeVip;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; a change to either method must be
   * mirrored in the other.
   */
  protected Card(Parcel in) {
    favoriteQuiz = in.readParcelable(FavoriteQuiz.class.getClassLoader());
    mkdsStatus = in.readInt();
    courseList = in.createTypedArrayList(CourseWithConfig.CREATOR);
    currentCourse = in.readInt();
    infoLoaded = in.readByte() != 0;
    courseCollapse = in.readByte() != 0;
  }

  public static final Creator<Card> CREATOR = new Creator<Card>() {
    @Override
    public Card createFromParcel(Parcel in) {
      return new Card(in);
    }

    @Override
    public Card[] newArray(int size) {
      return new Card[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(favoriteQuiz, flags);
    dest.writeInt(mkdsStatus);
    dest.writeTypedList(courseList);
    dest.writeInt(currentCourse);
    // Booleans are written as a byte of 1 or 0 and read back by comparing with 0.
    dest.writeByte((byte) (infoLoaded ? 1 : 0));
    dest.writeByte((byte) (courseCollapse ? 1 : 0));
  }
}
