/*
 * Mirrors R.string ids in public static int fields that are not final, in alphabetical order. Each
 * field holds a resource id, not text; the text comes from a call such as Context.getString(id),
 * which picks the translation for the current configuration. These fields are not compile-time
 * constants, so every read goes through the field. An assignment anywhere changes what all later
 * readers see, while R.string keeps its value.
 */
package com.dortevan.tax.authenticator;

public abstract class StringResources {
    /**
     * Each right-hand side must name an existing R.string member exactly, or the build fails; the
     * field name on the left can differ without affecting the resource.
     */
    public static int about_copyright = R.string.about_copyright;
    public static int about_title = R.string.about_title;
    public static int about_version = R.string.about_version;
    public static int access_restricted_button_text = R.string.access_restricted_button_text;
    public static int access_restricted_message_biometrics = R.string.access_restricted_message_biometrics;
    public static int access_restricted_message_pin = R.string.access_restricted_message_pin;
    public static int access_restricted_title = R.string.access_restricted_title;
    /**
     * Strings that belong together share a prefix, as the account_at_risk_ ids do here. The ids in
     * a group are still independent, and nothing in this class ties one to another.
     */
    public static int account_at_risk_help = R.string.account_at_risk_help;
    public static int account_at_risk_message = R.string.account_at_risk_message;
    public static int account_at_risk_title = R.string.account_at_risk_title;
    public static int account_restored = R.string.account_restored;
    public static int allow = R.string.allow;
    public static int always_send = R.string.always_send;
    public static int analytics_app_name = R.string.analytics_app_name;
    /**
     * Some names come in a plain and a _debug variant, or a _debug and a _release variant, as with
     * analytics_id and analytics_server. Both variants are always declared, and this class makes
     * no choice between them.
     */
    public static int analytics_id = R.string.analytics_id;
    public static int analytics_id_debug = R.string.analytics_id_debug;
    public static int analytics_server = R.string.analytics_server;
    public static int analytics_server_debug = R.string.analytics_server_debug;
    public static int app_center_id_debug = R.string.app_center_id_debug;
    public static int app_center_id_release = R.string.app_center_id_release;
    /**
     * app_name and app_name_full are separate ids; nothing here derives one from the other.
     */
    public static int app_name = R.string.app_name;
    public static int app_name_full = R.string.app_name_full;
    public static int approve_help_text = R.string.approve_help_text;
    public static int approve_ignore_all = R.string.approve_ignore_all;
    public static int approve_ignore_all_requests = R.string.approve_ignore_all_requests;
    public static int approve_reject_confirmation_title = R.string.approve_reject_confirmation_title;
    public static int approve_request = R.string.approve_request;
    public static int approve_title = R.string.approve_title;
    public static int authenticator_recovery = R.string.authenticator_recovery;
    public static int backup = R.string.backup;
    public static int backup_disabled = R.string.backup_disabled;
    public static int backup_enabled = R.string.backup_enabled;
    public static int backup_failed = R.string.backup_failed;
    public static int backup_found = R.string.backup_found;
    public static int backup_found_message = R.string.backup_found_message;
    public static int backup_merge_description = R.string.backup_merge_description;
    public static int backup_not_found = R.string.backup_not_found;
    public static int backup_now = R.string.backup_now;
    public static int backup_pending = R.string.backup_pending;
    public static int bad_password = R.string.bad_password;
    public static int biometrics = R.string.biometrics;
    public static int biometrics_description = R.string.biometrics_description;
    /**
     * The five biometrics_error_ ids are distinct messages, and this class holds no mapping from
     * an error condition to one of them. A new message needs both a new string resource and a new
     * field here, or the field's initializer will not compile.
     */
    public static int biometrics_error_hw_unavailable = R.string.biometrics_error_hw_unavailable;
    public static int biometrics_error_lockout = R.string.biometrics_error_lockout;
    public static int biometrics_error_storage = R.string.biometrics_error_storage;
    public static int biometrics_error_timeout = R.string.biometrics_error_timeout;
    public static int biometrics_error_unable_to_process = R.string.biometrics_error_unable_to_process;
    /**
     * The cancel_biometrics_ ids, like access_restricted_message_biometrics and
     * access_restricted_message_pin, keep biometric and PIN variants as separate ids. The same
     * split recurs in system_security_update_bio and system_security_update_pin, and in
     * whats_new_biometrics_fingerprint and whats_new_biometrics_pin.
     */
    public static int cancel_biometrics_message = R.string.cancel_biometrics_message;
    public static int cancel_biometrics_title = R.string.cancel_biometrics_title;
    public static int cancel_biometrics_use_password_message = R.string.cancel_biometrics_use_password_message;
    public static int check_back_up_message = R.string.check_back_up_message;
    public static int chooser_no_apps = R.string.chooser_no_apps;
    public static int chooser_open_browser = R.string.chooser_open_browser;
    public static int close = R.string.close;
    public static int confirm_password = R.string.confirm_password;
    public static int confirm_pin = R.string.confirm_pin;
    public static int copied_to_clipboard = R.string.copied_to_clipboard;
    public static int default_notification_channel_id = R.string.default_notification_channel_id;
    public static int default_web_client_id = R.string.default_web_client_id;
    public static int delete = R.string.delete;
    public static int delete_backup = R.string.delete_backup;
    public static int disable_authenticator_recovery = R.string.disable_authenticator_recovery;
    public static int disable_backup_message = R.string.disable_backup_message;
    public static int done = R.string.done;
    public static int dont_allow = R.string.dont_allow;
    public static int dont_send = R.string.dont_send;
    public static int enable = R.string.enable;
    public static int enable_account_recovery = R.string.enable_account_recovery;
    public static int enable_authenticator_backup = R.string.enable_authenticator_backup;
    public static int enable_authenticator_recovery = R.string.enable_authenticator_recovery;
    public static int enable_authenticator_recovery_settings = R.string.enable_authenticator_recovery_settings;
    public static int enable_biometrics_prompt = R.string.enable_biometrics_prompt;
    public static int enable_recovery_description = R.string.enable_recovery_description;
    public static int enable_recovery_success_description = R.string.enable_recovery_success_description;
    public static int enter_password = R.string.enter_password;
    public static int enter_recovery_password = R.string.enter_recovery_password;
    public static int enter_recovery_prompt = R.string.enter_recovery_prompt;
    public static int enter_the_recovery_password_you_already_created_to_restore_your_account_on_this_device = R.string.enter_the_recovery_password_you_already_created_to_restore_your_account_on_this_device;
    public static int enter_this_code = R.string.enter_this_code;
    public static int error = R.string.error;
    public static int error_authenticating = R.string.error_authenticating;
    public static int error_body = R.string.error_body;
    public static int error_button = R.string.error_button;
    public static int error_creating_new_backup = R.string.error_creating_new_backup;
    public static int error_title = R.string.error_title;
    public static int expired_code = R.string.expired_code;
    public static int failure_register = R.string.failure_register;
    public static int failure_register_auto_pair = R.string.failure_register_auto_pair;
    public static int failure_title = R.string.failure_title;
    public static int faster_performance = R.string.faster_performance;
    public static int firebase_database_url = R.string.firebase_database_url;
    public static int fix = R.string.fix;
    /**
     * forgot_recovery_password and forgot_recovery_password_url are two separate resources. The
     * same plain-plus-_url pairing recurs for settings_how_to_use_this_app,
     * settings_privacy_policy, what_is_a_recovery_password and where_is_my_qr_code. Editing one
     * member of a pair leaves the other unchanged.
     */
    public static int forgot_recovery_password = R.string.forgot_recovery_password;
    public static int forgot_recovery_password_url = R.string.forgot_recovery_password_url;
    public static int gcm_defaultSenderId = R.string.gcm_defaultSenderId;
    public static int general = R.string.general;
    public static int google_api_key = R.string.google_api_key;
    public static int google_app_id = R.string.google_app_id;
    public static int google_crash_reporting_api_key = R.string.google_crash_reporting_api_key;
    public static int google_storage_bucket = R.string.google_storage_bucket;
    public static int got_it = R.string.got_it;
    public static int improved_user_experience = R.string.improved_user_experience;
    public static int invalid_password = R.string.invalid_password;
    public static int last_backup = R.string.last_backup;
    /**
     * The list_delete_ ids form an alert pair and a confirmation pair, each with its own title id
     * and body id, next to the bare list_delete.
     */
    public static int list_delete = R.string.list_delete;
    public static int list_delete_alert_body = R.string.list_delete_alert_body;
    public static int list_delete_alert_title = R.string.list_delete_alert_title;
    public static int list_delete_confirmation_body = R.string.list_delete_confirmation_body;
    public static int list_delete_confirmation_title = R.string.list_delete_confirmation_title;
    public static int list_title = R.string.list_title;
    public static int login_request = R.string.login_request;
    public static int merge = R.string.merge;
    public static int message_keypair_already_exists = R.string.message_keypair_already_exists;
    public static int message_keypair_does_not_exist = R.string.message_keypair_does_not_exist;
    public static int message_problem_encryption = R.string.message_problem_encryption;
    public static int migration = R.string.migration;
    public static int network_error = R.string.network_error;
    public static int no_thanks = R.string.no_thanks;
    public static int not_found = R.string.not_found;
    public static int not_now = R.string.not_now;
    public static int notification_accept = R.string.notification_accept;
    public static int notification_alert_message = R.string.notification_alert_message;
    public static int notification_alert_title = R.string.notification_alert_title;
    public static int notification_reject = R.string.notification_reject;
    public static int notification_title = R.string.notification_title;
    /**
     * password_dont_match and passwords_must_match are separate resources despite their similar
     * names; changing the text of one does not change the other.
     */
    public static int password_dont_match = R.string.password_dont_match;
    public static int password_min_requirement = R.string.password_min_requirement;
    public static int passwords_must_match = R.string.passwords_must_match;
    public static int pin_description = R.string.pin_description;
    public static int proceed_to_restore = R.string.proceed_to_restore;
    public static int progress_timer_text = R.string.progress_timer_text;
    public static int project_id = R.string.project_id;
    public static int reauth_needed = R.string.reauth_needed;
    public static int recovery_password = R.string.recovery_password;
    public static int replace = R.string.replace;
    public static int replace_backup_dialog_message = R.string.replace_backup_dialog_message;
    public static int replace_backup_dialog_title = R.string.replace_backup_dialog_title;
    public static int restore = R.string.restore;
    public static int restore_from_backup = R.string.restore_from_backup;
    public static int restored_text = R.string.restored_text;
    public static int save_password = R.string.save_password;
    /**
     * scan_flash_off and scan_flash_on are two ids, not one string with two states.
     */
    public static int scan_flash_off = R.string.scan_flash_off;
    public static int scan_flash_on = R.string.scan_flash_on;
    public static int scan_instructions = R.string.scan_instructions;
    public static int scan_switch_cameras = R.string.scan_switch_cameras;
    public static int scan_title = R.string.scan_title;
    public static int security = R.string.security;
    public static int security_disabled_info = R.string.security_disabled_info;
    public static int security_disabled_title = R.string.security_disabled_title;
    public static int security_update = R.string.security_update;
    public static int select_backup = R.string.select_backup;
    public static int send = R.string.send;
    public static int send_anonymous_report_message = R.string.send_anonymous_report_message;
    public static int set_recovery_pass_instructions = R.string.set_recovery_pass_instructions;
    public static int set_recovery_password = R.string.set_recovery_password;
    public static int settings = R.string.settings;
    public static int settings_about = R.string.settings_about;
    public static int settings_add_account = R.string.settings_add_account;
    public static int settings_debug = R.string.settings_debug;
    public static int settings_how_to_use_this_app = R.string.settings_how_to_use_this_app;
    public static int settings_how_to_use_this_app_url = R.string.settings_how_to_use_this_app_url;
    /**
     * settings_lock_and_fingerprint_required has a separate _title companion, while no such
     * companion is declared here for settings_lock_and_pin_required.
     */
    public static int settings_lock_and_fingerprint_required = R.string.settings_lock_and_fingerprint_required;
    public static int settings_lock_and_fingerprint_required_title = R.string.settings_lock_and_fingerprint_required_title;
    public static int settings_lock_and_pin_required = R.string.settings_lock_and_pin_required;
    public static int settings_open_source_licenses = R.string.settings_open_source_licenses;
    public static int settings_privacy_policy = R.string.settings_privacy_policy;
    public static int settings_privacy_policy_url = R.string.settings_privacy_policy_url;
    public static int settings_rate_this_app = R.string.settings_rate_this_app;
    public static int settings_title = R.string.settings_title;
    public static int settings_use_analytics = R.string.settings_use_analytics;
    public static int settings_use_pin = R.string.settings_use_pin;
    public static int settings_use_pin_biometrics = R.string.settings_use_pin_biometrics;
    public static int simpler_approval_process = R.string.simpler_approval_process;
    public static int start_generate_a_code = R.string.start_generate_a_code;
    public static int start_not_getting_a_request = R.string.start_not_getting_a_request;
    public static int start_scan_bar_code = R.string.start_scan_bar_code;
    public static int start_settings = R.string.start_settings;
    public static int start_sign_in_to_start = R.string.start_sign_in_to_start;
    public static int start_to_use_this_app = R.string.start_to_use_this_app;
    public static int success = R.string.success;
    /**
     * success_body_1 and success_body_2 are separately numbered resources; their only order is the
     * one given by their names.
     */
    public static int success_body_1 = R.string.success_body_1;
    public static int success_body_2 = R.string.success_body_2;
    public static int success_button = R.string.success_button;
    public static int success_title = R.string.success_title;
    public static int success_title_pairing = R.string.success_title_pairing;
    public static int system_security_update_bio = R.string.system_security_update_bio;
    public static int system_security_update_pin = R.string.system_security_update_pin;
    public static int system_settings = R.string.system_settings;
    public static int tap_here_to_set_up = R.string.tap_here_to_set_up;
    public static int tap_to_repair_backup = R.string.tap_to_repair_backup;
    public static int tell_me_more = R.string.tell_me_more;
    public static int thomson_reuters = R.string.thomson_reuters;
    public static int unexpectedly_quit = R.string.unexpectedly_quit;
    public static int use_biometrics = R.string.use_biometrics;
    public static int use_pin = R.string.use_pin;
    public static int welcome_back = R.string.welcome_back;
    public static int what_is_a_recovery_password = R.string.what_is_a_recovery_password;
    public static int what_is_a_recovery_password_url = R.string.what_is_a_recovery_password_url;
    public static int whats_new_backups = R.string.whats_new_backups;
    public static int whats_new_biometrics_fingerprint = R.string.whats_new_biometrics_fingerprint;
    public static int whats_new_biometrics_pin = R.string.whats_new_biometrics_pin;
    public static int whats_new_title = R.string.whats_new_title;
    public static int where_is_my_qr_code = R.string.where_is_my_qr_code;
    public static int where_is_my_qr_code_url = R.string.where_is_my_qr_code_url;
}
