/*
 * Binds the home screen's views to MainActivity's fields and releases them again. bind looks up
 * each view by its id in the given source, casts it to the type of the matching field and stores
 * it on the target. unbind clears the same ten fields. bind must run before the activity touches
 * any of these fields.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.mine.RoundedImageView;

public class MainActivity$$ViewBinder<T extends com.melrafen.pt.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id and then casts it to the declared field type.
   * The quoted text names the field, so a missing view or a wrong type can be traced back to that
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the required variant, so a layout without this id fails here rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_main_userphoto, "field 'ivMainUserphoto'");
    target.ivMainUserphoto = finder.castView(view, R.id.iv_main_userphoto, "field 'ivMainUserphoto'");
    view = finder.findRequiredView(source, R.id.tv_main_clubname, "field 'tvMainClubname'");
    target.tvMainClubname = finder.castView(view, R.id.tv_main_clubname, "field 'tvMainClubname'");
    view = finder.findRequiredView(source, R.id.tv_main_username, "field 'tvMainUsername'");
    target.tvMainUsername = finder.castView(view, R.id.tv_main_username, "field 'tvMainUsername'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting'");
    target.tvSetting = finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    view = finder.findRequiredView(source, R.id.tv_main_subject, "field 'tvMainSubject'");
    target.tvMainSubject = finder.castView(view, R.id.tv_main_subject, "field 'tvMainSubject'");
    view = finder.findRequiredView(source, R.id.tv_main_course, "field 'tvMainCourse'");
    target.tvMainCourse = finder.castView(view, R.id.tv_main_course, "field 'tvMainCourse'");
    view = finder.findRequiredView(source, R.id.tv_main_schedule, "field 'tvMainSchedule'");
    target.tvMainSchedule = finder.castView(view, R.id.tv_main_schedule, "field 'tvMainSchedule'");
    view = finder.findRequiredView(source, R.id.tv_main_analysis, "field 'tvMainAnalysis'");
    target.tvMainAnalysis = finder.castView(view, R.id.tv_main_analysis, "field 'tvMainAnalysis'");
    view = finder.findRequiredView(source, R.id.lv_main_task, "field 'lvMainTask'");
    target.lvMainTask = finder.castView(view, R.id.lv_main_task, "field 'lvMainTask'");
    view = finder.findRequiredView(source, R.id.tv_main_notask, "field 'tvMainNotask'");
    target.tvMainNotask = finder.castView(view, R.id.tv_main_notask, "field 'tvMainNotask'");
  }

  /**
   * Nulling every field bound above drops the activity's references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivMainUserphoto = null;
    target.tvMainClubname = null;
    target.tvMainUsername = null;
    target.tvSetting = null;
    target.tvMainSubject = null;
    target.tvMainCourse = null;
    target.tvMainSchedule = null;
    target.tvMainAnalysis = null;
    target.lvMainTask = null;
    target.tvMainNotask = null;
  }
}
