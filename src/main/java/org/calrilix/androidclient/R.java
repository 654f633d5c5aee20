package org.calrilix.androidclient;

public final class R {

    private R() {}

    public static final class array {
        public static final int fontSizesChat = 2130903041;
        public static final int fontSizesChatCodes = 2130903042;
        public static final int pref_theme_entries = 2130903046;
        public static final int pref_theme_values = 2130903047;
        public static final int vibr_values = 2130903048;
        public static final int vibr_values_displayed = 2130903049;
        public static final int xmpp_servers = 2130903050;

        private array() {}
    }

    public static final class attr {
        public static final int ChatText = 2130968581;
        public static final int ErrorView = 2130968582;
        public static final int MainChild = 2130968583;
        public static final int MainGroup = 2130968584;
        public static final int dialogTextColor = 2130968909;
        public static final int AllFriends = 2130968576;
        public static final int ChatMsgHeaderMeColor = 2130968577;
        public static final int ChatMsgHeaderYouColor = 2130968578;
        public static final int ChatNewMessageColor = 2130968579;
        public static final int ChatStoredMessageColor = 2130968580;
        public static final int OnlineFriends = 2130968585;

        private attr() {}
    }

    public static final class drawable {
        public static final int about = 2131230812;
        public static final int count_bcg = 2131231050;
        public static final int gnuicon = 2131231107;
        public static final int group_background_9_dark = 2131231118;
        public static final int group_background_9_light = 2131231119;
        public static final int group_indicator = 2131231120;
        public static final int ic_action_all_friends_dark = 2131231144;
        public static final int ic_action_all_friends_light = 2131231145;
        public static final int ic_action_appicon = 2131231146;
        public static final int ic_action_online_friends_dark = 2131231147;
        public static final int ic_action_online_friends_light = 2131231148;
        public static final int ic_group_closed = 2131231268;
        public static final int ic_group_opened = 2131231269;
        public static final int ic_status = 2131231509;
        public static final int icon = 2131231594;
        public static final int ic_chat_msg_status_failed = 2131231198;
        public static final int ic_chat_msg_status_ok = 2131231199;
        public static final int ic_chat_msg_status_queued = 2131231200;
        public static final int ic_chat_msg_status_unread = 2131231201;
        public static final int ic_menu_plug = 2131231333;
        public static final int ic_menu_unplug = 2131231334;
        public static final int ic_offline = 2131231367;
        public static final int ic_online = 2131231368;
        public static final int ic_status_available = 2131231510;
        public static final int ic_status_away = 2131231511;
        public static final int ic_status_chat = 2131231512;
        public static final int ic_status_dnd = 2131231513;
        public static final int ic_status_offline = 2131231514;
        public static final int ic_status_subscribe = 2131231515;
        public static final int ic_status_xa = 2131231516;
        public static final int sb_message = 2131231824;

        private drawable() {}
    }

    public static final class id {
        public static final int AddContactAlias_EditTextField = 2131296257;
        public static final int AddContact_EditTextField = 2131296258;
        public static final int AddContact_ScrollLayout = 2131296259;
        public static final int AddRosterItem_GroupName = 2131296260;
        public static final int Addcontact_Title = 2131296261;
        public static final int Chat_SendButton = 2131296265;
        public static final int Chat_UserInput = 2131296266;
        public static final int StartupDialog_JID_EditTextField = 2131296281;
        public static final int StartupDialog_PASSWD_EditTextField = 2131296282;
        public static final int StartupDialog_ScrollView = 2131296283;
        public static final int StartupDialog_Summary = 2131296284;
        public static final int StartupDialog_Username_title = 2131296285;
        public static final int StartupDialog_passwd_title = 2131296286;
        public static final int account_customserver = 2131296331;
        public static final int account_jabberID = 2131296332;
        public static final int account_jabberPW = 2131296333;
        public static final int account_port = 2131296335;
        public static final int account_prio = 2131296336;
        public static final int account_resource = 2131296337;
        public static final int action_bar_status = 2131296345;
        public static final int action_bar_subtitle = 2131296346;
        public static final int action_bar_title = 2131296347;
        public static final int android_empty = 2131296469;
        public static final int button = 2131296635;
        public static final int carbons = 2131296691;
        public static final int chat_contextmenu_exit = 2131296708;
        public static final int create_account = 2131296858;
        public static final int details = 2131296967;
        public static final int enableGroups = 2131297051;
        public static final int foregroundService = 2131297165;
        public static final int led = 2131297561;
        public static final int menu_about = 2131297668;
        public static final int menu_add_friend = 2131297669;
        public static final int menu_connect = 2131297670;
        public static final int menu_exit = 2131297673;
        public static final int menu_settings = 2131297675;
        public static final int menu_show_hide = 2131297676;
        public static final int menu_status = 2131297677;
        public static final int moverosterentrytogroupview = 2131297707;
        public static final int moverosterentrytogroupview_summary = 2131297709;
        public static final int reportcrash = 2131298270;
        public static final int require_ssl = 2131298271;
        public static final int ringtone = 2131298315;
        public static final int setSizeChat = 2131298491;
        public static final int showOffline = 2131298669;
        public static final int smackdebug = 2131298717;
        public static final int statusLayout = 2131298796;
        public static final int ticker = 2131298971;
        public static final int vibration = 2131299245;
        public static final int chatListView = 2131296706;
        public static final int chat_contextmenu_resend = 2131296709;
        public static final int chat_contextmenu_copy_text = 2131296707;
        public static final int chat_date = 2131296710;
        public static final int chat_from = 2131296711;
        public static final int chat_message = 2131296712;
        public static final int error_view = 2131297069;
        public static final int editText = 2131297040;
        public static final int text = 2131298946;
        public static final int groupname = 2131297222;
        public static final int groupspinner = 2131297224;
        public static final int members = 2131297657;
        public static final int moverosterentrytogroupview_gv = 2131297708;
        public static final int newgroupinput = 2131297828;
        public static final int startup_password_repeat = 2131298784;
        public static final int layout_root = 2131297548;
        public static final int iconView = 2131297271;
        public static final int statusview_message_button_clear = 2131298805;
        public static final int roster_contextmenu_group_rename = 2131298333;
        public static final int roster_contextmenu_contact_rename = 2131298331;
        public static final int roster_contextmenu_contact_delete = 2131298327;
        public static final int roster_contextmenu_contact_delmsg = 2131298328;
        public static final int roster_contextmenu_contact_change_group = 2131298326;
        public static final int roster_contextmenu_contact_mark_all_as_read = 2131298329;
        public static final int roster_contextmenu_contact_request_auth = 2131298332;
        public static final int roster_screenname = 2131298335;
        public static final int roster_statusmsg = 2131298336;
        public static final int roster_contextmenu_contact_open_chat = 2131298330;
        public static final int roster_icon = 2131298334;
        public static final int statusview_message = 2131298804;
        public static final int roster_unreadmsg_cnt = 2131298337;
        public static final int statusview_spinner = 2131298806;
        public static final int status_icon = 2131298800;
        public static final int status_text = 2131298801;
        public static final int translator_credits = 2131299057;

        private id() {}
    }

    public static final class layout {
        public static final int aboutview = 2131492892;
        public static final int accountprefs = 2131492893;
        public static final int activity_chat = 2131492913;
        public static final int addrosteritemdialog = 2131493041;
        public static final int chat_action_title = 2131493048;
        public static final int chatrow = 2131493050;
        public static final int edittext_dialog = 2131493071;
        public static final int firststartdialog = 2131493073;
        public static final int groupnameview = 2131493112;
        public static final int main = 2131493118;
        public static final int mainchat = 2131493119;
        public static final int mainchild_row = 2131493120;
        public static final int maingroup_row = 2131493121;
        public static final int mainprefs = 2131493122;
        public static final int moverosterentrytogroupview = 2131493137;
        public static final int status_action_provider = 2131493226;
        public static final int status_spinner_item = 2131493227;
        public static final int statusview = 2131493228;

        private layout() {}
    }

    public static final class menu {
        public static final int chat_contextmenu = 2131558400;
        public static final int roster_group_contextmenu = 2131558403;
        public static final int roster_item_contextmenu = 2131558404;
        public static final int roster_options = 2131558405;

        private menu() {}
    }

    public static final class string {
        public static final int AboutDialog_DevelopersList = 2131755008;
        public static final int AboutDialog_DevelopersText = 2131755009;
        public static final int AboutDialog_DevelopersTitle = 2131755010;
        public static final int AboutDialog_LicenceText = 2131755011;
        public static final int AboutDialog_LicenceTitle = 2131755012;
        public static final int AboutDialog_Vote = 2131755013;
        public static final int AboutDialog_title = 2131755014;
        public static final int AddContact_SpinnerPrompt = 2131755015;
        public static final int FontChat_dialog = 2131755019;
        public static final int FontChat_summ = 2131755020;
        public static final int FontChat_title = 2131755021;
        public static final int Global_Exit = 2131755022;
        public static final int Global_JID_hint = 2131755023;
        public static final int Global_JID_malformed = 2131755024;
        public static final int Global_authenticate_first = 2131755025;
        public static final int Menu_AccSettings = 2131755046;
        public static final int Menu_HideOff = 2131755047;
        public static final int Menu_Settings = 2131755048;
        public static final int Menu_ShowOff = 2131755049;
        public static final int Menu_Status = 2131755050;
        public static final int Menu_about = 2131755051;
        public static final int Menu_addFriend = 2131755052;
        public static final int Menu_connect = 2131755053;
        public static final int Menu_disconnect = 2131755054;
        public static final int MoveRosterEntryToGroupDialog_summ = 2131755055;
        public static final int MoveRosterEntryToGroupDialog_title = 2131755056;
        public static final int NewGroup_EditTextField_Hint = 2131755058;
        public static final int RenameEntry_summ = 2131755059;
        public static final int RenameEntry_title = 2131755060;
        public static final int RenameGroup_summ = 2131755061;
        public static final int RenameGroup_title = 2131755062;
        public static final int StartupDialog_Summary = 2131755065;
        public static final int StartupDialog_Title = 2131755066;
        public static final int StartupDialog_Username_title = 2131755067;
        public static final int StartupDialog_advanced = 2131755068;
        public static final int StartupDialog_create_new = 2131755069;
        public static final int StartupDialog_error_password = 2131755070;
        public static final int StartupDialog_passwd_title = 2131755071;
        public static final int StartupDialog_pwHint = 2131755072;
        public static final int StartupDialog_pwrHint = 2131755073;
        public static final int account_customserver_dialog_title = 2131755114;
        public static final int account_customserver_hint = 2131755115;
        public static final int account_customserver_summ = 2131755116;
        public static final int account_customserver_title = 2131755117;
        public static final int account_jabberID_dialog_title = 2131755119;
        public static final int account_jabberID_sum = 2131755120;
        public static final int account_jabberID_title = 2131755121;
        public static final int account_jabberPW_dialog_title = 2131755122;
        public static final int account_jabberPW_sum = 2131755123;
        public static final int account_jabberPW_title = 2131755124;
        public static final int account_options_advanced = 2131755127;
        public static final int account_options_title = 2131755128;
        public static final int account_port_dialog_title = 2131755130;
        public static final int account_port_hint = 2131755131;
        public static final int account_port_sum = 2131755132;
        public static final int account_port_title = 2131755133;
        public static final int account_prio_dialog_title = 2131755134;
        public static final int account_prio_error = 2131755135;
        public static final int account_prio_summ = 2131755136;
        public static final int account_prio_title = 2131755137;
        public static final int account_resource_dialog_title = 2131755139;
        public static final int account_resource_hint = 2131755140;
        public static final int account_resource_summ = 2131755141;
        public static final int account_resource_title = 2131755142;
        public static final int account_settings_login = 2131755143;
        public static final int account_settings_title = 2131755144;
        public static final int addFriend_Summ = 2131755149;
        public static final int addFriend_Title = 2131755150;
        public static final int addFriend_aliasHint = 2131755151;
        public static final int addrosteritemaddgroupchoice = 2131755183;
        public static final int all_contacts_group = 2131755198;
        public static final int app_name = 2131755207;
        public static final int asmack_library = 2131755237;
        public static final int build_revision = 2131755290;
        public static final int build_version = 2131755291;
        public static final int carbons_summ = 2131755334;
        public static final int carbons_title = 2131755335;
        public static final int chat_enterMsgHint = 2131755347;
        public static final int chat_from_me = 2131755348;
        public static final int chatmenu_resend = 2131755349;
        public static final int chooseContact = 2131755365;
        public static final int conn_connecting = 2131755413;
        public static final int conn_disconnected = 2131755414;
        public static final int conn_disconnecting = 2131755415;
        public static final int conn_empty_roster = 2131755416;
        public static final int conn_no_network = 2131755417;
        public static final int conn_offline = 2131755418;
        public static final int conn_online = 2131755419;
        public static final int conn_reconnect = 2131755420;
        public static final int conn_title = 2131755421;
        public static final int connstartup_summOff = 2131755423;
        public static final int connstartup_summOn = 2131755424;
        public static final int connstartup_title = 2131755425;
        public static final int default_group = 2131755452;
        public static final int deleteChatHistory_text = 2131755455;
        public static final int deleteChatHistory_title = 2131755456;
        public static final int deleteRosterItem_text = 2131755457;
        public static final int deleteRosterItem_title = 2131755458;
        public static final int enableGroups_summ = 2131755540;
        public static final int enableGroups_title = 2131755541;
        public static final int foregroundService_summ = 2131755642;
        public static final int foregroundService_title = 2131755643;
        public static final int jobs = 2131755771;
        public static final int led_summ = 2131755794;
        public static final int led_title = 2131755795;
        public static final int mtm_accept_cert = 2131755884;
        public static final int mtm_decision_abort = 2131755885;
        public static final int mtm_decision_always = 2131755886;
        public static final int mtm_decision_once = 2131755887;
        public static final int mtm_notification = 2131755888;
        public static final int notification_anonymous_message = 2131756002;
        public static final int notification_error = 2131756004;
        public static final int notification_message = 2131756005;
        public static final int pref_theme = 2131756234;
        public static final int preftitle_app = 2131756242;
        public static final int preftitle_boot = 2131756243;
        public static final int preftitle_debug = 2131756244;
        public static final int preftitle_notify = 2131756245;
        public static final int preftitle_ui = 2131756246;
        public static final int reportcrash_summ = 2131756320;
        public static final int reportcrash_title = 2131756321;
        public static final int require_ssl_summ = 2131756331;
        public static final int require_ssl_title = 2131756332;
        public static final int ringtone_summ = 2131756370;
        public static final int ringtone_title = 2131756371;
        public static final int roster_contextmenu_contact_change_group = 2131756373;
        public static final int roster_contextmenu_contact_delete = 2131756374;
        public static final int roster_contextmenu_contact_delmsg = 2131756375;
        public static final int roster_contextmenu_contact_mark_all_as_read = 2131756376;
        public static final int roster_contextmenu_contact_open_chat = 2131756377;
        public static final int roster_contextmenu_contact_rename = 2131756378;
        public static final int roster_contextmenu_contact_request_auth = 2131756379;
        public static final int roster_contextmenu_group_rename = 2131756380;
        public static final int roster_contextmenu_title = 2131756381;
        public static final int runners = 2131756403;
        public static final int setStatusTitle = 2131756470;
        public static final int setStatusmsgHint = 2131756471;
        public static final int showOffline_summ = 2131756513;
        public static final int showOffline_title = 2131756514;
        public static final int smackdebug_summ = 2131756555;
        public static final int smackdebug_title = 2131756556;
        public static final int status_available = 2131756582;
        public static final int status_away = 2131756583;
        public static final int status_chat = 2131756585;
        public static final int status_dnd = 2131756586;
        public static final int status_offline = 2131756587;
        public static final int status_xa = 2131756588;
        public static final int statuspopup_name = 2131756589;
        public static final int subscriptionRequest_text = 2131756599;
        public static final int subscriptionRequest_title = 2131756600;
        public static final int ticker_summ = 2131756661;
        public static final int ticker_title = 2131756662;
        public static final int toast_connectfail_message = 2131756672;
        public static final int toast_stored_offline = 2131756673;
        public static final int translator_credits = 2131756692;
        public static final int vibr_summ = 2131756792;
        public static final int vibr_title = 2131756793;

        private string() {}
    }

    public static final class style {
        public static final int ChatText = 2131820785;
        public static final int ChatText_Light = 2131820786;
        public static final int IndeterminateProgress = 2131820802;
        public static final int MyActionBarDark = 2131820824;
        public static final int MyActionBarLight = 2131820825;
        public static final int RosterGroupItem = 2131820854;
        public static final int RosterGroupItem_Light = 2131820855;
        public static final int RosterGroupName = 2131820856;
        public static final int RosterGroupName_Dark = 2131820857;
        public static final int RosterGroupName_Light = 2131820858;
        public static final int RosterMessageCounter = 2131820859;
        public static final int StyleErrorView = 2131820901;
        public static final int StyleErrorView_Light = 2131820902;
        public static final int CalrilixDarkTheme = 2131821341;
        public static final int CalrilixLightTheme = 2131821342;
        public static final int dialogBackground = 2131821366;

        private style() {}
    }
}
