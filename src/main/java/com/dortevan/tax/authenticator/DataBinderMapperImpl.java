/*
 * Connects layout resources to the generated binding classes that inflate them, for the AndroidX
 * data binding runtime. A layout resource id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a
 * small case number. The single-view getDataBinder then reads the root view's tag to choose
 * between a default layout variant and an sw600dp variant, and builds the matching binding.
 * getLayoutId goes the other way, from a tag string to a layout id, through a lazily built map.
 * Layouts this mapper does not know give null or 0, and collectDependencies hands the data binding
 * library's own base-adapters mapper to the runtime as a dependency.
 */
package com.dortevan.tax.authenticator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AccountAtRiskBindingAltImpl;
import app.databinding.AccountAtRiskBindingImpl;
import app.databinding.ActivitySettingsBindingImpl;
import app.databinding.ActivitySuccessAltBindingImpl;
import app.databinding.ActivitySuccessBindingImpl;
import app.databinding.BackupFlowBinding;
import app.databinding.BackupListBindingImpl;
import app.databinding.BackupListItemBindingImpl;
import app.databinding.CodeBackupsInfoBindingImpl;
import app.databinding.CodeBackupsSuccessBinding;
import app.databinding.MergeInfoBindingImpl;
import app.databinding.MergePasswordBindingImpl;
import app.databinding.ModalDialogContainerBindingImpl;
import app.databinding.ModalDialogRootViewBinding;
import app.databinding.PasswordBindingImpl;
import app.databinding.PasswordRestoreBindingImpl;
import app.databinding.TrProgressDialogBindingImpl;
import app.databinding.WebviewDialogBindingImpl;
import app.databinding.WelcomeBackMainBindingImpl;
import app.databinding.WelcomeBackNoBackupsBindingImpl;
import app.databinding.WelcomeBackRestoreBindingImpl;
import app.databinding.WelcomeBackSuccessBindingImpl;

/**
 * Maps layout ids and view tags to the binding classes used by the
 * Data Binding Framework.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each of the 19 layout resource ids to a case number from 1 to 19. The numbers only need
   * to match the case labels in the single-view getDataBinder. Keying on the small numbers lets
   * the switch use constants instead of R.layout values.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Adding a layout means giving it an unused number here, a matching case in getDataBinder, and
    // its tag strings in LayoutIdLookup. A layout missing from this table gets null from both
    // getDataBinder overloads.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_at_risk, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_success, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_list, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_list_item, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.code_backups_info, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.code_backups_main, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.code_backups_merge_info, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.code_backups_merge_password, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.code_backups_password, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.code_backups_success, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.modal_dialog_root_view, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tr_progress_dialog, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_dialog, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_back_main, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_back_no_backups, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_back_password, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_back_restore, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_back_success, 19);
  }

  /**
   * Returns a one-element list with the data binding library's base-adapters mapper. Layouts this
   * class does not cover can then be handled by that mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view in two steps. First the layout id becomes a case
   * number, and a layout not in the table returns null. Then the view's tag, which names the
   * resource folder and layout, picks the concrete binding class. A known layout whose view has no
   * tag gets a RuntimeException, and one with an unexpected tag gets an IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for a missing key, and no layout is given 0. A positive value
    // therefore means the layout is known here, and anything else falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is needed to tell layout variants apart, so a known layout with no tag cannot be
      // bound and fails here. No binding is returned in that case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // For the three layouts with a wide-screen variant, the sw600dp tag is tested before the
          // default one. For example, activity_success with tag
          // "layout-sw600dp/activity_success_0" gives case 3 and an ActivitySuccessAltBindingImpl.
          // With "layout/activity_success_0" it gives an ActivitySuccessBindingImpl.
          if ("layout-sw600dp/activity_account_at_risk_0".equals(tag)) {
            return new AccountAtRiskBindingAltImpl(bindingComponent, view);
          }
          if ("layout/activity_account_at_risk_0".equals(tag)) {
            return new AccountAtRiskBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_at_risk is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout-sw600dp/activity_success_0".equals(tag)) {
            return new ActivitySuccessAltBindingImpl(bindingComponent, view);
          }
          if ("layout/activity_success_0".equals(tag)) {
            return new ActivitySuccessBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_success is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/backup_list_0".equals(tag)) {
            return new BackupListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for backup_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/backup_list_item_0".equals(tag)) {
            return new BackupListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for backup_list_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/code_backups_info_0".equals(tag)) {
            return new CodeBackupsInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for code_backups_info is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/code_backups_main_0".equals(tag)) {
            // Several binding classes are not named after their layout: code_backups_main builds
            // BackupFlowBinding, welcome_back_password builds PasswordRestoreBindingImpl, and the
            // sw600dp modal_dialog_root_view builds ModalDialogContainerBindingImpl. Search this
            // switch, not the class names, to find which layout a binding serves.
            return new BackupFlowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for code_backups_main is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/code_backups_merge_info_0".equals(tag)) {
            return new MergeInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for code_backups_merge_info is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/code_backups_merge_password_0".equals(tag)) {
            return new MergePasswordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for code_backups_merge_password is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/code_backups_password_0".equals(tag)) {
            return new PasswordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for code_backups_password is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/code_backups_success_0".equals(tag)) {
            return new CodeBackupsSuccessBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for code_backups_success is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout-sw600dp/modal_dialog_root_view_0".equals(tag)) {
            return new ModalDialogContainerBindingImpl(bindingComponent, view);
          }
          if ("layout/modal_dialog_root_view_0".equals(tag)) {
            return new ModalDialogRootViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for modal_dialog_root_view is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/tr_progress_dialog_0".equals(tag)) {
            return new TrProgressDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tr_progress_dialog is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/webview_dialog_0".equals(tag)) {
            return new WebviewDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for webview_dialog is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/welcome_back_main_0".equals(tag)) {
            return new WelcomeBackMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for welcome_back_main is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/welcome_back_no_backups_0".equals(tag)) {
            return new WelcomeBackNoBackupsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for welcome_back_no_backups is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/welcome_back_password_0".equals(tag)) {
            return new PasswordRestoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for welcome_back_password is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/welcome_back_restore_0".equals(tag)) {
            return new WelcomeBackRestoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for welcome_back_restore is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/welcome_back_success_0".equals(tag)) {
            return new WelcomeBackSuccessBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for welcome_back_success is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Turns a tag string into its layout resource id. A null tag, or a tag not in LayoutIdLookup,
   * returns 0. The null check comes first, so the lookup map is only built on the first call with
   * a non-null tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.INSTANCE.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // No layout uses merged views, so only the tag check is done here.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returning early on a null or empty array is what makes views[0] safe to read below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holds the tag-to-layout map in a nested class. Java builds the map when the class is first
   * used, on the first non-null getLayoutId call, instead of when this mapper loads.
   */
  private static class LayoutIdLookup {

    public static final LayoutIdLookup INSTANCE = new LayoutIdLookup();

    /**
     * Has 22 entries: one default tag for each of the 19 layouts, plus the sw600dp tags for
     * activity_account_at_risk, activity_success and modal_dialog_root_view. Both tags of a layout
     * give the same layout id.
     */
    public final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(22);

    private LayoutIdLookup() {
      layoutIdsByTag.put("layout-sw600dp/activity_account_at_risk_0", R.layout.activity_account_at_risk);
      layoutIdsByTag.put("layout/activity_account_at_risk_0", R.layout.activity_account_at_risk);
      layoutIdsByTag.put("layout/activity_settings_0", R.layout.activity_settings);
      layoutIdsByTag.put("layout-sw600dp/activity_success_0", R.layout.activity_success);
      layoutIdsByTag.put("layout/activity_success_0", R.layout.activity_success);
      layoutIdsByTag.put("layout/backup_list_0", R.layout.backup_list);
      layoutIdsByTag.put("layout/backup_list_item_0", R.layout.backup_list_item);
      layoutIdsByTag.put("layout/code_backups_info_0", R.layout.code_backups_info);
      layoutIdsByTag.put("layout/code_backups_main_0", R.layout.code_backups_main);
      layoutIdsByTag.put("layout/code_backups_merge_info_0", R.layout.code_backups_merge_info);
      layoutIdsByTag.put("layout/code_backups_merge_password_0", R.layout.code_backups_merge_password);
      layoutIdsByTag.put("layout/code_backups_password_0", R.layout.code_backups_password);
      layoutIdsByTag.put("layout/code_backups_success_0", R.layout.code_backups_success);
      layoutIdsByTag.put("layout-sw600dp/modal_dialog_root_view_0", R.layout.modal_dialog_root_view);
      layoutIdsByTag.put("layout/modal_dialog_root_view_0", R.layout.modal_dialog_root_view);
      layoutIdsByTag.put("layout/tr_progress_dialog_0", R.layout.tr_progress_dialog);
      layoutIdsByTag.put("layout/webview_dialog_0", R.layout.webview_dialog);
      layoutIdsByTag.put("layout/welcome_back_main_0", R.layout.welcome_back_main);
      layoutIdsByTag.put("layout/welcome_back_no_backups_0", R.layout.welcome_back_no_backups);
      layoutIdsByTag.put("layout/welcome_back_password_0", R.layout.welcome_back_password);
      layoutIdsByTag.put("layout/welcome_back_restore_0", R.layout.welcome_back_restore);
      layoutIdsByTag.put("layout/welcome_back_success_0", R.layout.welcome_back_success);
    }
  }
  /**
   * Maps binding-resource ids to their names. Id 0 is registered as "_all", and it is the only id
   * in the table.
   */
  private static class BrIdStrings {

    public static final SparseArray<String> brIdStrings = new SparseArray<String>(1);

    static {
      brIdStrings.put(0, "_all");
    }
  }
  /**
   * Returns "_all" for id 0. SparseArray.get gives null for any other id.
   */
  @Override
  public String convertBrIdToString(int id) {
    return BrIdStrings.brIdStrings.get(id);
  }
}
