/*
 * Gathers view ids into one nested holder, so callers can write ResourceIds.ViewIds.name instead
 * of reaching R.id directly. Each field is read once, when ViewIds is first initialised, and never
 * changes after that. Nothing here looks up a view; callers pass these ints to findViewById or
 * compare them with View.getId. The fields are in alphabetical order of their names.
 */
package com.zenreren.wukong;

/**
 * The view ids that the Kotlin screens look up by name; each is the R.id of the same name.
 */
public final class ResourceIds {

    /**
     * Holds only public static final int fields and no methods, so it is never instantiated. A
     * field and its R.id namesake must be renamed together, because the initialiser names it
     * directly and compilation fails if one side is missing.
     */
    public static final class ViewIds {
        public static final int article_magic_indicator = R.id.article_magic_indicator;
        public static final int article_view_pager = R.id.article_view_pager;
        public static final int comment_two_listview = R.id.comment_two_listview;
        public static final int comment_two_springview = R.id.comment_two_springview;
        public static final int image_main_tool_bar_menu2 = R.id.image_main_tool_bar_menu2;
        public static final int image_pop_select_art_channel = R.id.image_pop_select_art_channel;
        /**
         * image_tab1 to image_tab5, ll_tab1_layout to ll_tab5_layout and tv_tab1 to tv_tab5 come
         * in five numbered sets. Code that handles one tab by number needs the three ids with the
         * same digit.
         */
        public static final int image_tab1 = R.id.image_tab1;
        public static final int image_tab2 = R.id.image_tab2;
        public static final int image_tab3 = R.id.image_tab3;
        public static final int image_tab4 = R.id.image_tab4;
        public static final int image_tab5 = R.id.image_tab5;
        public static final int image_tool_bar_menu1 = R.id.image_tool_bar_menu1;
        public static final int img_user_task = R.id.img_user_task;
        public static final int ll_tab1_layout = R.id.ll_tab1_layout;
        public static final int ll_tab2_layout = R.id.ll_tab2_layout;
        public static final int ll_tab3_layout = R.id.ll_tab3_layout;
        public static final int ll_tab4_layout = R.id.ll_tab4_layout;
        public static final int ll_tab5_layout = R.id.ll_tab5_layout;
        /**
         * The mine_ group covers two menu lists, a progress bar and the user fields. A screen that
         * fills them must inflate a layout that declares these ids, or findViewById returns null.
         */
        public static final int mine_bottom_menu_listview = R.id.mine_bottom_menu_listview;
        public static final int mine_center_menu_listview = R.id.mine_center_menu_listview;
        public static final int mine_loading_progress_bar = R.id.mine_loading_progress_bar;
        public static final int mine_user_code = R.id.mine_user_code;
        public static final int mine_user_header = R.id.mine_user_header;
        public static final int mine_user_income = R.id.mine_user_income;
        public static final int mine_user_info_layout = R.id.mine_user_info_layout;
        public static final int mine_user_money = R.id.mine_user_money;
        public static final int mine_user_money_layout = R.id.mine_user_money_layout;
        public static final int mine_user_today_income = R.id.mine_user_today_income;
        public static final int pb_article_loading = R.id.pb_article_loading;
        public static final int pb_video_loading = R.id.pb_video_loading;
        public static final int reply_comment_one_user_content = R.id.reply_comment_one_user_content;
        public static final int reply_comment_one_user_header = R.id.reply_comment_one_user_header;
        public static final int reply_comment_one_user_nick = R.id.reply_comment_one_user_nick;
        public static final int reply_comment_one_user_time = R.id.reply_comment_one_user_time;
        public static final int reply_comment_one_user_zan_img = R.id.reply_comment_one_user_zan_img;
        public static final int reply_comment_one_user_zan_layout = R.id.reply_comment_one_user_zan_layout;
        public static final int reply_comment_one_user_zan_num = R.id.reply_comment_one_user_zan_num;
        /**
         * The rv_ and sv_ ids pair up by the middle of the name (article_ad, article, video), and
         * pb_article_loading and pb_video_loading follow the same naming. Each rv_ id has an sv_
         * id with the same middle part.
         */
        public static final int rv_article_ad_list_view = R.id.rv_article_ad_list_view;
        public static final int rv_article_list_view = R.id.rv_article_list_view;
        public static final int rv_video_list_view = R.id.rv_video_list_view;
        public static final int sv_article_ad_list_refresh_layout = R.id.sv_article_ad_list_refresh_layout;
        public static final int sv_article_list_refresh_layout = R.id.sv_article_list_refresh_layout;
        public static final int sv_video_list_refresh_layout = R.id.sv_video_list_refresh_layout;
        public static final int tv_tab1 = R.id.tv_tab1;
        public static final int tv_tab2 = R.id.tv_tab2;
        public static final int tv_tab3 = R.id.tv_tab3;
        public static final int tv_tab4 = R.id.tv_tab4;
        public static final int tv_tab5 = R.id.tv_tab5;
        public static final int tv_tool_bar_title = R.id.tv_tool_bar_title;
        /**
         * web_art_detail_comment and web_art_detail_comment_num are separate ids, so a click
         * handler and a count update use different values.
         */
        public static final int web_art_detail_collect = R.id.web_art_detail_collect;
        public static final int web_art_detail_comment = R.id.web_art_detail_comment;
        public static final int web_art_detail_comment_num = R.id.web_art_detail_comment_num;
        public static final int web_art_detail_img = R.id.web_art_detail_img;
        public static final int web_art_detail_share_image = R.id.web_art_detail_share_image;
        public static final int web_art_detail_write = R.id.web_art_detail_write;
    }
}
