package co.tortano.langmate;

public final class R {

    public static final class string {
        public static int startup_continue_with_create_account = 2132018458;
        public static int startup_continue_with_policy_and_terms = 2132018462;
        public static int startup_continue_with_policy = 2132018461;
        public static int startup_continue_with_terms = 2132018463;
        public static int startup_continue_with_back_button = 2132018457;
        public static int startup_continue_with_google = 2132018460;
        public static int startup_continue_with_facebook = 2132018459;
        public static int startup_continue_with_apple = 2132018456;
        public static int startup_continue_with_welcome_back = 2132018464;

        public static int startup_continue_with_x = 2132018465;

        public static int startup_intro_login = 2132018467;
        public static int smile_banner_premium = 2132018440;
        public static int smile_banner_premium_button = 2132018441;
        public static int smile_banner_free_smile = 2132018437;

        public static int smile_banner_free_smile_watch_ad = 2132018439;

        public static int startup_intro_create_account = 2132018466;

        public static int smile_banner_free_smile_see_more = 2132018438;


        public static int smile_get_more_smiles_title = 2132018443;
        public static int smile_introduce_smile_description = 2132018444;
        public static int smile_get_langmate = 2132018442;
        public static int smile_my_title = 2132018445;
        public static int smile_premium_title = 2132018449;
        public static int smile_plus_title = 2132018448;
        public static int smile_upgrade_from = 2132018452;
        public static int smile_what_are = 2132018454;
        public static int smile_what_are_description = 2132018455;


        public static int smile_title = 2132018450;
        public static int startup_intro_promo_1 = 2132018468;
        public static int startup_intro_promo_2 = 2132018469;
        public static int startup_intro_promo_3 = 2132018470;
        public static int smile_or = 2132018447;
        public static int smile_twitter = 2132018451;
        public static int smile_note = 2132018446;
        public static int smile_watch_ads = 2132018453;


        public static int twitter_auth_url = 2132018642;
        public static int twitter_cancel = 2132018643;
        public static int twitter_client_id = 2132018644;
        public static int twitter_content = 2132018645;
        public static int twitter_oauth_endpoint = 2132018646;
        public static int twitter_scope = 2132018647;
        public static int twitter_tweet = 2132018648;
        public static int twitter_tweet_endpoint = 2132018649;
        public static int user_status_more_24h = 2132018650;
        public static int user_status_online = 2132018651;
        public static int popup_pick_search_hint = 2132018272;
        public static int you_have_recently_deleted_your_account = 2132018655;

        public static int tab_around_me = 2132018475;
        public static int tab_chats_and_friends = 2132018477;
        public static int tab_friend_requests = 2132018478;
        public static int tab_cards = 2132018476;
        public static int tab_my_page = 2132018479;
        public static int tag_other = 2132018480;


        public static int popup_user_id_id = 2132018416;
        public static int popup_user_id_type = 2132018417;
        public static int popup_user_id_device = 2132018415;
        public static int popup_user_id_app_version = 2132018412;
        public static int popup_user_id_button_positive = 2132018414;
        public static int popup_user_id_button_negative = 2132018413;

        public static int popup_chat_unlock_title = 2132018182;
        public static int popup_chat_unlock_smile_title = 2132018181;
        public static int popup_chat_unlock_smile_done = 2132018178;
        public static int popup_chat_unlock_smile_back = 2132018177;

        public static int popup_chat_unlock_unlimited = 2132018183;
        public static int popup_chat_unlock_smile = 2132018176;
        public static int popup_chat_unlock_premium = 2132018174;
        public static int popup_chat_unlock_premium_underline = 2132018175;
        public static int popup_chat_unlock_description = 2132018172;
        public static int popup_chat_unlock_not_now = 2132018173;

        public static int popup_thanks_for_rating_no = 2132018399;
        public static int popup_thanks_for_rating_yes = 2132018400;
        public static int popup_thanks_for_rating_3 = 2132018397;
        public static int popup_thanks_for_rating = 2132018395;

        public static int popup_thanks_for_rating_2 = 2132018396;
        public static int popup_thanks_for_rating_contact_us = 2132018398;

        public static int popup_text_censored_title = 2132018394;
        public static int popup_text_censored_description = 2132018393;
        public static int popup_text_censored_button = 2132018392;

        public static int popup_report_user_yes_cancel = 2132018359;
        public static int popup_report_user_no_continue = 2132018316;
        public static int popup_report_user_cancel = 2132018306;
        public static int popup_report_user_go_back = 2132018315;
        public static int popup_unfriend_title = 2132018408;
        public static int popup_chat_unlock_smile_not_enough = 2132018179;
        public static int popup_chat_unlock_smile_not_enough_btn = 2132018180;
        public static int popup_rate_user_back = 2132018295;
        public static int popup_rate_user_button_positive = 2132018297;
        public static int popup_rate_user_button_negative = 2132018296;
        public static int popup_rate_user_description = 2132018299;
        public static int popup_rate_user_confirmation = 2132018298;
        public static int popup_rate_user_title = 2132018300;
        public static int popup_rating_confirmation_title = 2132018301;

        public static int popup_user_banned_title = 2132018411;
        public static int popup_user_banned_description = 2132018410;
        public static int popup_user_banned_button = 2132018409;

        public static int popup_unfriend_description = 2132018403;
        public static int popup_unfriend_button_negative = 2132018401;
        public static int popup_unfriend_button_positive = 2132018402;
        public static int popup_unfriend_report_title = 2132018407;
        public static int popup_unfriend_report_description = 2132018405;
        public static int popup_unfriend_report_description_bold = 2132018406;
        public static int popup_unfriend_report_button_action = 2132018404;
        public static int popup_report_first_button_report_unfriend = 2132018304;
        public static int popup_report_first_button_report_block = 2132018303;
        public static int popup_report_first_button_cancel = 2132018302;
        public static int thank_you_for_your_message = 2132018482;
        public static int popup_report_user_title = 2132018358;
        public static int popup_report_user_description = 2132018308;

        public static int popup_report_user_reason_inappropriate_photos = 2132018338;
        public static int popup_report_user_reason_inappropriate_photos_sexual = 2132018343;
        public static int popup_report_user_reason_inappropriate_photos_social = 2132018344;
        public static int popup_report_user_reason_inappropriate_photos_repulsive = 2132018342;
        public static int popup_report_user_reason_inappropriate_photos_celebrities = 2132018339;
        public static int popup_report_user_reason_inappropriate_photos_minor = 2132018341;
        public static int popup_report_user_reason_inappropriate_photos_gender = 2132018340;

        public static int popup_report_user_reason_inappropriate_profile_sexual = 2132018350;
        public static int popup_report_user_reason_inappropriate_profile_gender = 2132018347;
        public static int popup_report_user_reason_inappropriate_profile_nationality = 2132018349;
        public static int popup_report_user_reason_inappropriate_profile_violence = 2132018351;
        public static int popup_report_user_reason_inappropriate_profile_advertising = 2132018346;
        public static int popup_report_user_reason_inappropriate_profile_information = 2132018348;

        public static int popup_report_user_reason_inappropriate_profile = 2132018345;

        public static int popup_report_user_reason_fake_profile = 2132018318;
        public static int popup_report_user_reason_fake_profile_adver = 2132018319;
        public static int popup_report_user_reason_fake_profile_fake_photo = 2132018321;
        public static int popup_report_user_reason_fake_profile_money = 2132018324;
        public static int popup_report_user_reason_fake_profile_fake = 2132018320;
        public static int popup_report_user_reason_fake_profile_link = 2132018323;
        public static int popup_report_user_reason_fake_profile_force = 2132018322;

        public static int popup_report_user_reason_inappropriate_messages_another = 2132018332;
        public static int popup_report_user_reason_inappropriate_messages_service = 2132018337;
        public static int popup_report_user_reason_inappropriate_messages_pornographic = 2132018336;
        public static int popup_report_user_reason_inappropriate_messages_money = 2132018335;
        public static int popup_report_user_reason_inappropriate_messages_another_app = 2132018333;
        public static int popup_report_user_reason_inappropriate_messages_harassment = 2132018334;
        public static int popup_report_user_reason_inappropriate_messages = 2132018331;

        public static int popup_error_title = 2132018192;
        public static int popup_error_description = 2132018191;
        public static int popup_error_button = 2132018190;

        public static int popup_report_user_reason_inappropriate_behavior_pornographic = 2132018330;
        public static int popup_report_user_reason_inappropriate_behavior_advertises = 2132018326;
        public static int popup_report_user_reason_inappropriate_behavior_money = 2132018329;
        public static int popup_report_user_reason_inappropriate_behavior_application = 2132018327;
        public static int popup_report_user_reason_inappropriate_behavior_harassment = 2132018328;
        public static int popup_report_user_reason_inappropriate_behavior = 2132018325;
        public static int popup_report_user_reason_other = 2132018352;
        public static int popup_report_user_details_description = 2132018312;
        public static int popup_report_user_details_select_screenshot = 2132018314;
        public static int popup_report_user_details_button_screenshot = 2132018311;
        public static int popup_report_user_details_button_negative = 2132018309;
        public static int popup_report_user_details_screenshot_selected = 2132018313;
        public static int popup_report_user_details_button_positive = 2132018310;
        public static int popup_report_user_reason_button_cancel = 2132018317;
        public static int popup_report_user_send_report = 2132018353;
        public static int popup_report_user_this_user_will_automatically = 2132018357;
        public static int popup_report_user_close = 2132018307;
        public static int popup_report_user_successful_title = 2132018356;
        public static int popup_report_user_successful_description = 2132018355;
        public static int popup_report_user_successful_button_close = 2132018354;
        public static int popup_location_permission_confirmation_allow = 2132018236;
        public static int popup_location_illustration_message = 2132018232;
        public static int popup_location_illustration_negative = 2132018233;
        public static int popup_location_illustration_positive = 2132018234;
        public static int popup_location_illustration_title = 2132018235;
        public static int popup_reward_ad_title = 2132018361;
        public static int popup_reward_ad_button = 2132018360;
        public static int popup_reward_daily_login_button_negative = 2132018362;
        public static int popup_reward_daily_login_button_positive = 2132018363;
        public static int popup_reward_daily_login_title = 2132018364;
        public static int popup_filter = 2132018193;
        public static int popup_filter_tap_select = 2132018213;
        public static int popup_filter_tags = 2132018212;
        public static int popup_filter_age = 2132018195;

        public static int popup_filter_gender_female = 2132018203;
        public static int popup_filter_learn = 2132018205;
        public static int popup_filter_any_language = 2132018198;
        public static int popup_filter_speak = 2132018211;
        public static int popup_filter_nationality = 2132018206;
        public static int popup_filter_show_japanese = 2132018210;
        public static int popup_filter_button_negative = 2132018199;
        public static int popup_filter_button_positive = 2132018200;
        public static int popup_filter_gender = 2132018201;
        public static int popup_filter_nationality_japanese = 2132018208;
        public static int popup_filter_nationality_non_japanese = 2132018209;
        public static int popup_filter_gender_everyone = 2132018202;
        public static int popup_filter_add_new = 2132018194;
        public static int popup_filter_alert_tag = 2132018197;
        public static int popup_filter_alert_ok = 2132018196;

        public static int popup_new_cards_filters_title = 2132018252;
        public static int popup_new_cards_filters_check_it_now = 2132018251;
        public static int popup_pick_tags_title = 2132018274;
        public static int popup_pick_tags_cancel = 2132018273;
        public static int popup_filter_gender_male = 2132018204;
        public static int popup_filter_nationality_everyone = 2132018207;
        public static int popup_pick_country_select = 2132018261;
        public static int popup_share_location_description = 2132018372;
        public static int popup_share_location_title = 2132018373;
        public static int popup_share_location_button_negative = 2132018370;
        public static int popup_share_location_button_positive = 2132018371;
        public static int popup_profile_description_title = 2132018275;
        public static int popup_profile_my_tags_title = 2132018278;
        public static int popup_profile_nationality_title = 2132018279;

        public static int popup_profile_preview_lives_in = 2132018282;
        public static int popup_profile_preview_cancel_button = 2132018280;
        public static int popup_profile_preview_confirm_button = 2132018281;
        public static int popup_profile_preview_report = 2132018283;
        public static int popup_profile_menu_block = 2132018276;

        public static int popup_profile_menu_report = 2132018277;
        public static int popup_reward_rating_received_title = 2132018366;
        public static int popup_reward_rating_received_button = 2132018365;
        public static int popup_image_blocked_title = 2132018226;
        public static int popup_image_blocked_description = 2132018225;

        public static int popup_image_blocked_button_negative = 2132018223;
        public static int popup_image_blocked_button_positive = 2132018224;

        public static int popup_pick_not_popular = 2132018271;
        public static int popup_pick_most_popular = 2132018270;

        public static int popup_video_too_long_description = 2132018419;
        public static int popup_video_too_long_button = 2132018418;
        public static int popup_video_too_long_title = 2132018420;

        public static int popup_share_location_access_filters_normal_girl = 2132018367;
        public static int popup_share_location_access_filters_normal_girl_negative = 2132018368;
        public static int popup_share_location_access_filters_normal_girl_positive = 2132018369;
        public static int popup_free_friends_exceeded_button_negative = 2132018214;
        public static int popup_pick_media_from_album_cancel = 2132018262;
        public static int popup_pick_media_from_album_image = 2132018263;
        public static int popup_pick_media_from_album_video = 2132018264;
        public static int popup_pick_media_from_album_video_notice = 2132018265;
        public static int popup_pick_media_from_camera_cancel = 2132018266;
        public static int popup_pick_media_from_camera_video_notice = 2132018269;
        public static int popup_pick_media_from_camera_image = 2132018267;
        public static int popup_pick_media_from_camera_video = 2132018268;

        public static int popup_pick_country_prefix = 2132018260;

        public static int popup_free_friends_exceeded_button_positive = 2132018215;
        public static int popup_free_friends_exceeded_description = 2132018216;
        public static int popup_warning_report_description = 2132018421;
        public static int popup_warning_report_i_understand = 2132018423;
        public static int popup_warning_report_final_warning_policy_violations = 2132018422;
        public static int popup_free_friends_exceeded_title = 2132018217;


        public static int popup_got_match_title = 2132018222;
        public static int popup_got_match_button_open_chat = 2132018219;
        public static int popup_got_match_go_back_message = 2132018221;
        public static int popup_got_match_button_positive = 2132018220;
        public static int popup_got_match_button_negative = 2132018218;


        public static int popup_lets_go_did_you_know = 2132018227;
        public static int popup_lets_go_get_tons_of_bonus_smiles_with_premium = 2132018228;
        public static int popup_lets_go_it_easier_to_find_friends_with_plus = 2132018229;
        public static int popup_lets_go_it_easier_to_find_friends_with_premium = 2132018230;
        public static int popup_lets_go_you_can_filter_tags_languages_and_more = 2132018231;


        public static int popup_my_status_title_free_male = 2132018246;
        public static int popup_my_status_description_free_male = 2132018240;
        public static int popup_my_status_title_free_female = 2132018245;
        public static int popup_my_status_description_free_female = 2132018239;
        public static int popup_my_status_title_premium = 2132018248;
        public static int popup_my_status_description_premium = 2132018241;
        public static int popup_my_status_description_premium_bold_part = 2132018242;
        public static int popup_my_status_free_button_positive = 2132018244;
        public static int popup_my_status_free_button_negative = 2132018243;
        public static int popup_my_status_vip_button = 2132018249;
        public static int popup_my_status_title_plus = 2132018247;
        public static int popup_change_my_location = 2132018168;
        public static int popup_change_my_location_see_users_around = 2132018171;
        public static int popup_change_my_location_cancel = 2132018170;
        public static int popup_change_my_location_apply = 2132018169;
        public static int popup_myid_copy_result_description = 2132018250;
        public static int popup_login_message_button = 2132018237;
        public static int popup_login_message_update = 2132018238;
        public static int popup_buy_premium_rewind = 2132018147;
        public static int popup_buy_premium_rewind_description = 2132018148;
        public static int popup_buy_premium_save = 2132018149;
        public static int popup_buy_premium_see_friend_requests = 2132018150;
        public static int popup_buy_premium_see_request = 2132018151;
        public static int popup_buy_premium_see_request_description = 2132018152;
        public static int popup_buy_premium_timer_remaining = 2132018158;
        public static int popup_buy_premium_unlimited = 2132018159;
        public static int popup_buy_premium_unlimited_chats = 2132018160;
        public static int popup_buy_premium_unlimited_rewinds = 2132018161;
        public static int popup_buy_premium_upgrade = 2132018162;
        public static int popup_buy_premium_what_will_you_will_get = 2132018163;
        public static int popup_buy_premium_with = 2132018164;
        public static int popup_report_user_are_you_sure = 2132018305;
        public static int popup_buy_premium_successful_button = 2132018154;
        public static int popup_buy_premium_successful_description = 2132018155;
        public static int popup_buy_premium_successful_title = 2132018156;
        public static int popup_buy_premium_special_offer = 2132018153;
        public static int popup_promotion_privacy_policy = 2132018291;
        public static int popup_promotion_terms_of_use = 2132018293;
        public static int popup_promotion_noti_12h_title = 2132018286;
        public static int popup_promotion_noti_12h_body = 2132018285;
        public static int popup_promotion_learn_more_upgrade = 2132018284;
        public static int popup_promotion_timer = 2132018294;
        public static int popup_promotion_noti_36h_body = 2132018287;
        public static int popup_promotion_noti_36h_title = 2132018288;
        public static int popup_promotion_t_and_c = 2132018292;
        public static int popup_promotion_noti_45h_title = 2132018290;
        public static int popup_promotion_noti_45h_body = 2132018289;
        public static int popup_store_review_bad_button_tell_us = 2132018380;
        public static int popup_store_review_bad_title = 2132018381;
        public static int popup_store_review_button_not_now = 2132018382;
        public static int popup_store_review_button_send = 2132018383;
        public static int popup_store_review_feedback_button_send = 2132018384;
        public static int popup_store_review_feedback_description = 2132018385;
        public static int popup_store_review_feedback_hint = 2132018386;
        public static int popup_store_review_feedback_thanks_title = 2132018387;
        public static int popup_store_review_feedback_title = 2132018388;
        public static int popup_store_review_good_button_rate = 2132018389;
        public static int popup_store_review_good_title = 2132018390;
        public static int popup_store_review_title = 2132018391;
        public static int popup_should_update_name_button_negative = 2132018374;
        public static int popup_should_update_name_button_positive = 2132018375;
        public static int popup_should_update_name_description = 2132018376;
        public static int popup_should_update_name_title = 2132018377;
        public static int popup_simple_notice_button = 2132018378;
        public static int popup_simple_notice_title = 2132018379;
        public static int popup_discussion_closed_unfriend_view = 2132018189;
        public static int popup_discussion_closed_banned_view = 2132018186;
        public static int popup_discussion_closed_title = 2132018187;
        public static int popup_discussion_closed_banned_description = 2132018185;
        public static int popup_discussion_closed_unfriend_description = 2132018188;
        public static int popup_cannot_rate_yet_button = 2132018165;
        public static int popup_cannot_rate_yet_description = 2132018166;
        public static int popup_cannot_rate_yet_title = 2132018167;
        public static int popup_new_virtual_trip_title = 2132018255;
        public static int popup_new_virtual_trip_unlock_now = 2132018256;
        public static int popup_discussion_closed_back = 2132018184;

        public static int popup_new_virtual_trip_close = 2132018254;
        public static int popup_new_virtual_trip_check_it_now = 2132018253;

        public static int popup_offer_wall_body = 2132018257;
        public static int popup_offer_wall_button = 2132018258;


        public static int project_id = 2132018425;

        public static int popup_offer_wall_title = 2132018259;
        public static int popup_buy_premium_terms = 2132018157;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132082698;
        public static int AppTheme_Splash = 2132082700;
        public static int Theme_Langmate_NoEdgeToEdge = 2132083317;
        public static int FilterOutlinedButton = 2132083002;
        public static int RangeTooltip = 2132083099;
        public static int ThemeOverlay_Slider = 2132083500;
        public static int FilterSlider = 2132083003;
        public static int ChipTextStyle = 2132082968;

        public static int AnimWindowCenter = 2132082690;
        public static int Animation_WindowCenter = 2132082696;

        public static int DatePickerTheme = 2132082969;


        public static int TipDetailSectionStyle = 2132083502;
        public static int TipDetailNormalStyle = 2132083501;
        public static int TipDetailTitleStyle = 2132083503;

        public static int KeyboardStyle = 2132083004;

        public static int roundedCornersImageView = 2132083902;

        public static int ExoMediaButton_Next = 2132082972;

        public static int ExoMediaButton_Previous = 2132082975;

        private style() {
        }
    }


    public static final class styleable {

        public static int[] BasicView = new int[]{2130969201, 2130969208, 2130969276};
        public static int BasicView_iconPickedBasic = 0;
        public static int BasicView_iconUnpickBasic = 1;
        public static int BasicView_labelBasic = 2;

        public static int[] BoldPartTextView = new int[]{2130968705};
        public static int BoldPartTextView_boldParts = 0;

        public static int[] CorrectContentTextView = new int[]{2130969235};
        public static int CorrectContentTextView_isOriginalText = 0;

        public static int[] CustomSelection = new int[]{2130969268, 2130969275};
        public static int CustomSelection_items = 0;
        public static int CustomSelection_label = 1;

        public static int[] CustomSwitchView = new int[]{2130969559};
        public static int CustomSwitchView_options = 0;

        public static int[] PremiumInfoView = new int[]{2130969234, 2130969237, 2130969238, 2130969935};
        public static int PremiumInfoView_isMaxFreePremiumInfo = 0;
        public static int PremiumInfoView_isX1PremiumInfo = 1;
        public static int PremiumInfoView_isX2PremiumInfo = 2;
        public static int PremiumInfoView_titlePremiumInfo = 3;


        public static int[] TipView = new int[]{2130968700, 2130969007, 2130969207, 2130969940};
        public static int TipView_bgColorTip = 0;
        public static int TipView_descriptionTip = 1;
        public static int TipView_iconTip = 2;
        public static int TipView_titleTip = 3;

        public static int[] VerticalHeightSeekBar = new int[]{2130969456, 2130969478, 2130969712};
        public static int VerticalHeightSeekBar_maxCm = 0;
        public static int VerticalHeightSeekBar_minCm = 1;
        public static int VerticalHeightSeekBar_showValueLabel = 2;

        private styleable() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2132213764;

        private xml() {
        }
    }
}
