package com.solrerio.engine;

/**
 * Resource identifiers referenced directly by the library classes.
 *
 */
public final class R {
	private R(){}
	
	public static final class styleable {
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;

		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;

		public static final int GifView_freezesAnimation = 0;
		public static final int GifView_loopCount = 1;

		public static final int[] FontFamily = {
				2130968845, 2130968846, 2130968847, 2130968848,
				2130968849, 2130968850
		};
		public static final int[] FontFamilyFont = {
				2130968843, 2130968851, 2130968852
		};
		public static final int[] GifTextureView = {
				2130968863, 2130968895
		};
		public static final int[] GifView = {
				2130968860, 2130968998
		};
		private styleable(){}
	}
	
	public static final class style {
		public static final int TextAppearance_Compat_Notification_Line2 = 2131951890;
		public static final int TextAppearance_Compat_Notification_Time = 2131951893;
		public static final int TextAppearance_Compat_Notification_Title = 2131951895;
		public static final int TextAppearance_Compat_Notification = 2131951887;
		public static final int TextAppearance_Compat_Notification_Info = 2131951888;
		
		public static final int Widget_Compat_NotificationActionContainer = 2131952037;
		public static final int Widget_Compat_NotificationActionText = 2131952038;
		private style(){}
	}
	
	public static final class string {
		public static final int status_bar_notification_info_overflow = 2131886376;
		private string(){}
	}
	
	public static final class raw {
		public static final int kaleidoscope = 2131820544;
		public static final int photoshop = 2131820545;
		public static final int vertex = 2131820546;
		
		private raw(){}
	}
	
	public static final class layout {
		public static final int notification_action = 2131558499;
		public static final int notification_template_part_time = 2131558513;
		public static final int notification_template_part_chronometer = 2131558512;
		public static final int notification_action_tombstone = 2131558500;
		public static final int notification_template_icon_group = 2131558508;
		public static final int notification_template_custom_big = 2131558507;
		
		private layout(){}
	}
	
	public static final class integer {
		public static final int status_bar_notification_info_maxnum = 2131427349;
		private integer(){}
	}
	
	public static final class id {
		public static final int async = 2131361831;
		public static final int line3 = 2131361969;
		public static final int line1 = 2131361968;
		public static final int right_icon = 2131362028;
		public static final int icon_group = 2131361944;
		public static final int action_container = 2131361810;
		public static final int action_text = 2131361819;
		public static final int forever = 2131361930;
		public static final int notification_background = 2131361990;
		public static final int notification_main_column_container = 2131361992;
		public static final int chronometer = 2131361860;
		public static final int blocking = 2131361835;
		public static final int notification_main_column = 2131361991;
		public static final int italic = 2131361955;
		public static final int action_divider = 2131361812;
		public static final int actions = 2131361820;
		public static final int text2 = 2131362088;
		public static final int time = 2131362097;
		public static final int normal = 2131361989;
		public static final int info = 2131361951;
		public static final int icon = 2131361943;
		public static final int text = 2131362087;
		public static final int action_image = 2131361813;
		public static final int title = 2131362099;
		public static final int right_side = 2131362030;
		private id(){}
	}
	
	public static final class drawable {
		public static final int notification_bg_normal = 2131230917;
		public static final int notification_bg = 2131230913;
		public static final int notification_tile_bg = 2131230922;
		public static final int notification_action_background = 2131230912;
		public static final int notification_template_icon_low_bg = 2131230921;
		public static final int notify_panel_notification_icon_bg = 2131230923;
		public static final int notification_bg_normal_pressed = 2131230918;
		public static final int notification_bg_low_pressed = 2131230916;
		public static final int notification_template_icon_bg = 2131230920;
		public static final int notification_icon_background = 2131230919;
		public static final int notification_bg_low_normal = 2131230915;
		public static final int notification_bg_low = 2131230914;
		
		private drawable(){}
	}
	
	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131165293;
		public static final int notification_large_icon_width = 2131165421;
		public static final int notification_content_margin_start = 2131165419;
		public static final int notification_main_column_padding_top = 2131165422;
		public static final int notification_right_side_padding_top = 2131165425;
		public static final int notification_subtext_size = 2131165428;
		public static final int notification_media_narrow_margin = 2131165423;
		public static final int compat_button_padding_horizontal_material = 2131165295;
		public static final int notification_action_text_size = 2131165417;
		public static final int notification_large_icon_height = 2131165420;
		public static final int notification_action_icon_size = 2131165416;
		public static final int notification_small_icon_background_padding = 2131165426;
		public static final int notification_right_icon_size = 2131165424;
		public static final int notification_top_pad_large_text = 2131165430;
		public static final int notification_top_pad = 2131165429;
		public static final int compat_button_inset_vertical_material = 2131165294;
		public static final int notification_big_circle_margin = 2131165418;
		public static final int compat_control_corner_material = 2131165297;
		public static final int notification_small_icon_size_as_large = 2131165427;
		public static final int compat_button_padding_vertical_material = 2131165296;
		
		private dimen(){}
	}
	
	public static final class color {
		public static final int secondary_text_default_material_light = 2131099821;
		public static final int notification_icon_bg_color = 2131099803;
		public static final int ripple_material_light = 2131099819;
		public static final int notification_action_color_filter = 2131099802;
		
		private color(){}
	}
	
	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131034112;
		private bool(){}
	}
	
	public static final class attr {
		public static final int fontProviderQuery = 2130968850;
		public static final int fontStyle = 2130968851;
		public static final int fontProviderAuthority = 2130968845;
		public static final int fontProviderPackage = 2130968849;
		public static final int fontWeight = 2130968852;
		public static final int fontProviderFetchTimeout = 2130968848;
		public static final int font = 2130968843;
		public static final int gifSource = 2130968863;
		public static final int isOpaque = 2130968895;
		public static final int freezesAnimation = 2130968860;
		public static final int fontProviderCerts = 2130968846;
		public static final int fontProviderFetchStrategy = 2130968847;
		public static final int loopCount = 2130968998;
		
		private attr(){}
	}
}
