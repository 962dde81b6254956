package com.belsaro.mupdf;

public final class R {

    public final static class layout {
        public final static int buttons = 2130903066;
        public final static int main = 2130903138;
        public final static int outline_entry = 2130903182;
        public final static int picker_entry = 2130903205;
        public final static int print_dialog = 2130903214;
        public final static int textentry = 2130903261;
    }

    public final static class id {
        public final static int acceptButton = 2131755185;
        public final static int annotType = 2131755184;
        public final static int cancelAcceptButton = 2131755183;
        public final static int cancelAnnotButton = 2131755168;
        public final static int cancelDeleteButton = 2131755174;
        public final static int cancelMoreButton = 2131755178;
        public final static int cancelSearch = 2131755163;
        public final static int copyTextButton = 2131755180;
        public final static int deleteButton = 2131755176;
        public final static int deleteLabel = 2131755175;
        public final static int docNameText = 2131755156;
        public final static int editAnnotButton = 2131755181;
        public final static int highlightButton = 2131755169;
        public final static int icon = 2131755051;
        public final static int info = 2131755189;
        public final static int inkButton = 2131755172;
        public final static int linkButton = 2131755157;
        public final static int lowerButtons = 2131755186;
        public final static int moreButton = 2131755161;
        public final static int name = 2131755549;
        public final static int outlineButton = 2131755159;
        public final static int page = 2131755098;
        public final static int pageNumber = 2131755188;
        public final static int pageSlider = 2131755187;
        public final static int printButton = 2131755179;
        public final static int reflowButton = 2131755158;
        public final static int searchBack = 2131755165;
        public final static int searchButton = 2131755160;
        public final static int searchForward = 2131755166;
        public final static int searchText = 2131755164;
        public final static int strikeOutButton = 2131755171;
        public final static int switcher = 2131755154;
        public final static int title = 2131755115;
        public final static int topBar0Main = 2131755155;
        public final static int topBar1Search = 2131755162;
        public final static int topBar2Annot = 2131755167;
        public final static int topBar3Delete = 2131755173;
        public final static int topBar4More = 2131755177;
        public final static int topBar5Accept = 2131755182;
        public final static int underlineButton = 2131755170;
        public final static int webview = 2131755574;
    }

    public final static class drawable {
        public final static int busy = 2130837660;
        public final static int button = 2130837661;
        public final static int darkdenim3 = 2130837712;
        public final static int ic_annot = 2130837721;
        public final static int ic_annotation = 2130837722;
        public final static int ic_arrow_left = 2130837723;
        public final static int ic_arrow_right = 2130837724;
        public final static int ic_arrow_up = 2130837725;
        public final static int ic_cancel = 2130837728;
        public final static int ic_check = 2130837729;
        public final static int ic_clipboard = 2130837731;
        public final static int ic_dir = 2130837736;
        public final static int ic_doc = 2130837737;
        public final static int ic_highlight = 2130837752;
        public final static int ic_link = 2130837756;
        public final static int ic_list = 2130837758;
        public final static int ic_magnifying_glass = 2130837760;
        public final static int ic_more = 2130837764;
        public final static int ic_pen = 2130837773;
        public final static int ic_print = 2130837776;
        public final static int ic_reflow = 2130837777;
        public final static int ic_select = 2130837779;
        public final static int ic_strike = 2130837781;
        public final static int ic_trash = 2130837783;
        public final static int ic_underline = 2130837784;
        public final static int ic_updir = 2130837785;
        public final static int icon = 2130837786;
        public final static int page_num = 2130837831;
        public final static int search = 2130837854;
        public final static int seek_progress = 2130837855;
        public final static int seek_thumb = 2130837856;
        public final static int tiled_background = 2130837863;
    }

    public final static class animator {
        public final static int info = 2131034112;
    }

    public final static class string {
        public final static int accept = 2131361868;
        public final static int app_name = 2131361869;
        public final static int cancel = 2131361812;
        public final static int cannot_open_buffer = 2131361870;
        public final static int cannot_open_document = 2131361871;
        public final static int cannot_open_document_Reason = 2131361872;
        public final static int cannot_open_file_Path = 2131361873;
        public final static int choose_value = 2131361874;
        public final static int copied_to_clipboard = 2131361875;
        public final static int copy = 2131361876;
        public final static int copy_text = 2131361877;
        public final static int copy_text_to_the_clipboard = 2131361878;
        public final static int delete = 2131361879;
        public final static int dismiss = 2131361880;
        public final static int document_has_changes_save_them_ = 2131361881;
        public final static int draw_annotation = 2131361882;
        public final static int edit_annotations = 2131361883;
        public final static int enter_password = 2131361884;
        public final static int entering_reflow_mode = 2131361885;
        public final static int fill_out_text_field = 2131361886;
        public final static int format_currently_not_supported = 2131361887;
        public final static int highlight = 2131361888;
        public final static int ink = 2131361889;
        public final static int leaving_reflow_mode = 2131361890;
        public final static int more = 2131361891;
        public final static int no = 2131361892;
        public final static int no_further_occurrences_found = 2131361893;
        public final static int no_media_hint = 2131361894;
        public final static int no_media_warning = 2131361895;
        public final static int no_text_selected = 2131361896;
        public final static int not_supported = 2131361897;
        public final static int nothing_to_save = 2131361898;
        public final static int okay = 2131361899;
        public final static int outline_title = 2131361900;
        public final static int parent_directory = 2131361901;
        public final static int picker_title_App_Ver_Dir = 2131361902;
        public final static int print = 2131361903;
        public final static int print_failed = 2131361904;
        public final static int save = 2131361905;
        public final static int search = 2131361906;
        public final static int search_backwards = 2131361907;
        public final static int search_document = 2131361908;
        public final static int search_forwards = 2131361909;
        public final static int searching_ = 2131361910;
        public final static int select = 2131361911;
        public final static int select_text = 2131361912;
        public final static int strike_out = 2131361913;
        public final static int text_not_found = 2131361914;
        public final static int toggle_links = 2131361915;
        public final static int toggle_reflow_mode = 2131362330;
        public final static int underline = 2131361916;
        public final static int version = 2131362268;
        public final static int yes = 2131361917;
    }

    public final static class style {
        public final static int AppBaseTheme = 2131558413;
    }

    public final static class color {
        public final static int busy_indicator = 2131689495;
        public final static int button_normal = 2131689498;
        public final static int button_pressed = 2131689499;
        public final static int canvas = 2131689505;
        public final static int page_indicator = 2131689616;
        public final static int seek_progress = 2131689645;
        public final static int seek_thumb = 2131689646;
        public final static int text_border_focused = 2131689654;
        public final static int text_border_normal = 2131689655;
        public final static int text_border_pressed = 2131689656;
        public final static int text_normal = 2131689657;
        public final static int text_pressed = 2131689658;
        public final static int toolbar = 2131689660;
    }
}
