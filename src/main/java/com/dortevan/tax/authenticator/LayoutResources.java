/*
 * Mirrors R.layout ids in public static int fields that are not final, so this abstract class only
 * holds statics. Each value is copied from R.layout when the class is first initialized. Assigning
 * a field later changes what later readers get, while R.layout keeps its own value.
 */
package com.dortevan.tax.authenticator;

public abstract class LayoutResources {
    /**
     * Each right-hand side must name an existing R.layout member exactly, or the build fails; the
     * field name on the left can be anything.
     */
    public static int account_list_content = R.layout.account_list_content;
    /**
     * Fields run in alphabetical order by name, which is why the activity_ layouts sit together
     * here; no other grouping by screen is kept.
     */
    public static int activity_about = R.layout.activity_about;
    public static int activity_account_at_risk = R.layout.activity_account_at_risk;
    public static int activity_approve = R.layout.activity_approve;
    public static int activity_custom_scanner = R.layout.activity_custom_scanner;
    public static int activity_error = R.layout.activity_error;
    public static int activity_failure = R.layout.activity_failure;
    public static int activity_main = R.layout.activity_main;
    public static int activity_settings = R.layout.activity_settings;
    public static int activity_shield_few_accounts = R.layout.activity_shield_few_accounts;
    public static int activity_shield_first = R.layout.activity_shield_first;
    public static int activity_success = R.layout.activity_success;
    public static int activity_whats_new = R.layout.activity_whats_new;
    public static int backup_list = R.layout.backup_list;
    public static int backup_list_item = R.layout.backup_list_item;
    public static int backup_status_banner = R.layout.backup_status_banner;
    /**
     * The code_backups_ ids, and the welcome_back_ ids further down, are separate layouts that
     * share a prefix. None is derived from another, so replacing one layout leaves the rest of its
     * group unchanged.
     */
    public static int code_backups_info = R.layout.code_backups_info;
    public static int code_backups_main = R.layout.code_backups_main;
    public static int code_backups_merge_info = R.layout.code_backups_merge_info;
    public static int code_backups_merge_password = R.layout.code_backups_merge_password;
    public static int code_backups_password = R.layout.code_backups_password;
    public static int code_backups_success = R.layout.code_backups_success;
    public static int custom_barcode_scanner = R.layout.custom_barcode_scanner;
    public static int empty_layout = R.layout.empty_layout;
    public static int file_list = R.layout.file_list;
    public static int file_list_content = R.layout.file_list_content;
    public static int fragment_attribution = R.layout.fragment_attribution;
    public static int loading_button_layout = R.layout.loading_button_layout;
    public static int modal_dialog_root_view = R.layout.modal_dialog_root_view;
    public static int tablet_guidelines = R.layout.tablet_guidelines;
    public static int tr_progress_dialog = R.layout.tr_progress_dialog;
    /**
     * WebViewDialogFragment inflates its view through WebviewDialogBinding and does not read this
     * field.
     */
    public static int webview_dialog = R.layout.webview_dialog;
    public static int welcome_back_main = R.layout.welcome_back_main;
    public static int welcome_back_no_backups = R.layout.welcome_back_no_backups;
    public static int welcome_back_password = R.layout.welcome_back_password;
    public static int welcome_back_restore = R.layout.welcome_back_restore;
    public static int welcome_back_success = R.layout.welcome_back_success;
}
