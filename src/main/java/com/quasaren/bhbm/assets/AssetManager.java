/*
 * Loads the game's shared textures, fonts and music and keeps them in static fields for the rest
 * of the program. The work comes in two phases around one shared libGDX asset manager. loadAssets
 * queues the texture atlas, the theme music and a FreeType font, and builds two bitmap fonts
 * straight away. Once the manager has finished loading, init pulls the atlas and music out of it,
 * fills the region fields by name, cuts animation strips, builds two plain colour boxes and swaps
 * in seasonal art in December. dispose then releases what the manager and the fonts hold.
 */
package com.quasaren.bhbm.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import java.util.Calendar;

/**
 * The class shares its simple name with the libGDX asset manager, so that type is written with its
 * full package name wherever it appears here.
 */
public class AssetManager 
{
    /**
     * Nothing in this class assigns this field. It must already hold a libGDX asset manager when
     * loadAssets runs, or the first load call throws a NullPointerException. The same instance
     * must still be there for init and dispose.
     */
    public static com.badlogic.gdx.assets.AssetManager manager;

    /**
     * init sets this from the manager. Every region below is a view into this atlas's page
     * textures, so the regions stay valid only as long as the atlas does.
     */
    public static TextureAtlas TA_ASSETS;
    public static TextureRegion GAME_BAKGROUND, GAME_LOGO, HUD, BEEHIVE, SPACER_BAR,
            BEE, 
            POINTER, VIG, HONEYBOMB_SPLAT, GUIDE_BAR, WOODEN_BAR, HUD_NEXT_FLOWER, HUD_HEART, UI_ARROW_LEFT, UI_ARROW_RIGHT, UI_NEXT_FLOWER_HUD,  
            COLON, BTN_MINUS, BTN_PLUS, UI_STAR_BRONZE, UI_STAR_SILVER, UI_STAR_GOLD, BTN_SWAP_AD, BTN_TIMER_AD, BTN_HONEYBOMB_AD;
    

    /**
     * FUSE and EXPLODE are animation frames in left-to-right order, and their lengths depend on
     * the width of their atlas regions. The three flower arrays share one index layout, so an
     * index picks the same kind of flower in whichever palette is in use.
     */
    public static TextureRegion[] FUSE, EXPLODE, FLOWERS_PA, FLOWERS_PB, FLOWERS_PC;
    /**
     * UI_NUMBERS holds the digit glyph for 0 to 9 at that same index. BTN_SCORE_FILTER holds four
     * score-period buttons in a fixed order.
     */
    public static TextureRegion[] UI_NUMBERS, BTN_SCORE_FILTER;

    public static TextureRegion BTN_PLAY, BTN_BACK, BTN_BACK_GREY, BTN_BACK_TXT, BTN_ARROW_RIGHT, BTN_ARROW_LEFT, BTN_CONTINUE, BTN_MENU, BTN_RETRY, BTN_GET_LIVES, BTN_LOW, BTN_MEDIUM,
            BTN_OPTIONS, BTN_EARN_LIFE, BTN_HIGH, BTN_PLAY_LVL, BTN_PLAY_AGAIN,
            BTN_BACK_LARGE, BTN_OPTIONS_ICO, BTN_FB_ICO, BTN_TWITTER_ICO, BTN_INPUT, BTN_TOUCH, BTN_BUTTONS, BTN_BOOSTS, BTN_ON, BTN_OFF,
            BTN_IN_GAME_MENU, BTN_ICO_HONEYBOMB, BTN_ICO_TIMER, BTN_ICO_SWAP, BTN_CONTROLS, BTN_STAR_SYSTEM, BTN_BOOSTS_CLEAN, BTN_COLOURS, BTN_SWITCH,
            BTN_RESUME_GAME, BTN_NEW_GAME, BTN_HIGHSCORES, BTN_POST_SCORE, BTN_HOME, BTN_SUBMIT_SCORE, BTN_HELP, BTN_VIEW_SCORES, BTN_SKIP, BTN_SPIN, BTN_SPIN_DISABLED, BTN_BONUS,
            BTN_CREDITS,
            BTN_GAMEMODE_FREEPLAY, BTN_GAMEMODE_CLASSIC, BTN_GAMEMODE_CREATE, BTN_CLASSIC_MODE_PLAY;
    
    /**
     * Both fonts are built directly from files in loadAssets rather than through the manager. That
     * means they can be used before the manager finishes loading, but their textures must also be
     * freed by hand.
     */
    public static BitmapFont FONT;
    public static BitmapFont FONT_CASUAL;

    public static TextureRegion LOGO_LEVEL_SELECT, LOGO_CREDITS, LOGO_LOADING, LOGO_LEVEL_COMPLETE, LOGO_LEVEL_FAILED, LOGO_TAP_TO_CONTINUE, LOGO_OPTIONS, LOGO_INPUT,
            LOGO_NO_LIVES, LOGO_PAUSED, LOGO_HOW_TO_PLAY, LOGO_NEED_LIVES, LOGO_BOOSTS, LOGO_CONTROLS, LOGO_STAR_SYSTEM, LOGO_HELP, LOGO_COLOURS,
            LOGO_PLAY, LOGO_CLASSIC_MODE, LOGO_GAME_OVER, LOGO_HIGHSCORES, LOGO_SUBMIT_SCORE, LOGO_DAILY_BONUS;
    
    public static TextureRegion TXT_BIG_WIN, TXT_WINNER;
    public static TextureRegion TXT_AD_ERROR, TXT_HIGHSCORE, TXT_FULL, TXT_NEXT_LIFE, TXT_EARN_LIFE, TXT_SWD,
                TXT_SWIPE_SENSITIVITY, TXT_MUSIC, TXT_LOADING, TXT_HOW_TO_PLAY, TXT_CREDITS, TXT_LVL, TXT_HONEYBOMB_ACTIVE,
                TXT_CONTROLS, TXT_CROSS, TXT_BOOSTS_PER_LEVEL, TXT_HIGHEST_LEVEL, TXT_TOTAL_SCORE, TXT_UNLUCKY, TXT_NEW_HIGHSCORE,
                TXT_LEVELS_COMPLETED, TXT_BOX_CONTROLS, TXT_BOX_STAR_SYSTEM, TXT_BOX_BOOSTS, TXT_BOX_FLOWERS, TXT_BOX_CLASSIC_MODE,
                TXT_COLOURS;
    
    public static TextureRegion BEE_FLYING_BLUE, BEE_FLYING_GREEN, BG_FLOWER_WHITE;
    
    public static TextureRegion DAILY_REWARD_FRAME, DAILY_REWARD_WHEEL;
    public static TextureRegion TXT_CURRENT_LEVEL;
    
    /** TV **/
    public static TextureRegion TV_BACKGROUND, TV_BOX_OVERLAY, TV_HUD_HEART, TV_TITLE_BACK, TV_TITLE_LOGO, TV_TITLE_WINDOW,
    TV_TITLE_WINDOW_EMPTY, TV_LEVEL_SELECT_WINDOW, TV_LEVEL_SELECT_HIGHLIGHT,
    TV_BTN_LEFT_ARROW, TV_BTN_RIGHT_ARROW, TV_CREATED_BY_BADGE, TV_LEVEL_SELECT_ICON, TV_LEVEL_SELECT_ICON_GREY,
    TV_BOX_EMPTY, TV_UI_TXT_BOX, TV_OPEN_BANNER, TV_BTN_LEFT_ARROW_SELECTED, TV_BTN_RIGHT_ARROW_SELECTED;
    
    
    /**
     * init reads this path when it looks up GAME_LOGO. Changing it before init runs selects a
     * different logo region; changing it afterwards has no effect.
     */
    public static String LOGO_PATH = "ui/game_logo";
    
    public static Music MUS_GAME_MUSIC;
    
    /**
     * These are 1x1 solid white and solid black textures made by createBox. They are meant to be
     * stretched to any size when drawn.
     */
    public static Texture WHITE_BOX, BLACK_BOX;
    public static TextureRegion UI_TXT_BOX;
    
    /**
     * Only queues the atlas, music and TTF font; the manager loads them later, as its update or
     * finishLoading calls are driven elsewhere. The two .fnt fonts, by contrast, are read from
     * disk right here. This method must run once, before init.
     */
    public static void loadAssets()
    {
        // The atlas path given here is the key that init later uses with manager.get, so the two
        // strings must match exactly.
        manager.load ("graphics/bhbm_assets.atlas", TextureAtlas.class);
        manager.load("audio/theme_v2.mp3", Music.class);
        
        // The .ttf loaders must be registered before the font load call below. Otherwise the
        // manager would route a BitmapFont request to its default .fnt loader. The ".ttf" suffix
        // limits the FreeType loader to files ending that way, so .fnt fonts would still use the
        // default loader. The generator loader is needed because the FreeType font loader first
        // loads the font file as a generator asset.
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        
        // For this font, the file actually rasterised is the one named by fontFileName; the first
        // argument to manager.load only serves as the asset's key.
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParam.fontFileName = "font/arialbd.ttf";
        // Glyphs are rendered at 64 pixels in black.
        fontParam.fontParameters.size = 64;
        fontParam.fontParameters.color = Color.BLACK;
        // Mipmaps are generated together with a MipMapLinearLinear minifying filter so that text
        // drawn much smaller than 64 pixels is blended from the smaller mip levels and does not
        // shimmer. A mipmap min filter gives nothing unless genMipMaps is true.
        fontParam.fontParameters.genMipMaps = true;
        fontParam.fontParameters.magFilter = Texture.TextureFilter.Linear;
        fontParam.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        manager.load("font/arialbd.ttf", BitmapFont.class, fontParam);
        
        // The second constructor argument asks the texture to build mipmaps. The
        // MipMapLinearLinear filter set on the next line depends on those mipmaps existing.
        Texture texCasualFont = new Texture(Gdx.files.internal("font/casual.png"), true);
        // setFilter takes the minifying filter first and the magnifying filter second, so reduced
        // text samples the mipmaps and enlarged text uses plain linear filtering.
        texCasualFont.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        TextureRegion txtRefCasualFont = new TextureRegion(texCasualFont);
        // The region covers the whole texture, and the .fnt file's glyph rectangles are read
        // against it. Because the font was given its region from outside, it does not load its own
        // page image.
        FONT_CASUAL = new BitmapFont(Gdx.files.internal("font/casual.fnt"), txtRefCasualFont);
        
        Texture texNormalFont = new Texture(Gdx.files.internal("font/font.png"), true);
        texNormalFont.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        TextureRegion txtRefNormalFont = new TextureRegion(texNormalFont);
        FONT = new BitmapFont(Gdx.files.internal("font/font.fnt"), txtRefNormalFont);
    }
    
    /**
     * This may only run after the manager has finished loading everything queued in loadAssets.
     * manager.get throws if the atlas or music is not loaded yet. Each findRegion call looks a
     * name up in the atlas. A name the atlas lacks leaves its field null, which only shows up
     * later, when something draws that field.
     */
    public static void init()
    {
        // The get call uses the same path key that loadAssets passed to manager.load.
        TA_ASSETS = manager.get("graphics/bhbm_assets.atlas", TextureAtlas.class);
        GAME_BAKGROUND = TA_ASSETS.findRegion("background/game_bg");
        GAME_LOGO = TA_ASSETS.findRegion(LOGO_PATH);
        HUD = TA_ASSETS.findRegion("ui/hud");
        BEEHIVE = TA_ASSETS.findRegion("background/hut");
        SPACER_BAR = TA_ASSETS.findRegion("ui/spacer_bar");
        
        BEE = TA_ASSETS.findRegion("misc/bee_stand");
        
        BTN_PLAY = TA_ASSETS.findRegion("ui/btn_play");
        BTN_BACK = TA_ASSETS.findRegion("ui/btn_back");
        BTN_BACK_GREY = TA_ASSETS.findRegion("ui/btn_back_grey");
        BTN_BACK_TXT = TA_ASSETS.findRegion("ui/btn_back_txt");
        BTN_ARROW_RIGHT = TA_ASSETS.findRegion("ui/btn_arrow_right");
        BTN_ARROW_LEFT = TA_ASSETS.findRegion("ui/btn_arrow_left");
        BTN_CONTINUE = TA_ASSETS.findRegion("ui/btn_continue");
        BTN_MENU = TA_ASSETS.findRegion("ui/btn_menu");
        BTN_RETRY = TA_ASSETS.findRegion("ui/btn_retry");
        BTN_PLAY_LVL = TA_ASSETS.findRegion("ui/btn_play_lvl");
        BTN_BACK_LARGE = TA_ASSETS.findRegion("ui/btn_back_large");
        BTN_EARN_LIFE = TA_ASSETS.findRegion("ui/btn_watch_ad");
        BTN_OPTIONS = TA_ASSETS.findRegion("ui/btn_options");
        BTN_GET_LIVES = TA_ASSETS.findRegion("ui/btn_get_lives");
        BTN_CREDITS = TA_ASSETS.findRegion("ui/btn_credits");
        BTN_HELP = TA_ASSETS.findRegion("ui/btn_help");
        
        BTN_OPTIONS_ICO = TA_ASSETS.findRegion("ui/btn_options_ico");
        BTN_FB_ICO = TA_ASSETS.findRegion("ui/btn_fb_ico");
        BTN_TWITTER_ICO = TA_ASSETS.findRegion("ui/btn_twitter_ico");

        BTN_HONEYBOMB_AD = TA_ASSETS.findRegion("ui/btn_honeybomb_txt");
        BTN_TIMER_AD = TA_ASSETS.findRegion("ui/btn_time_txt");
        BTN_SWAP_AD = TA_ASSETS.findRegion("ui/btn_swap_txt");
        
        BTN_INPUT = TA_ASSETS.findRegion("ui/btn_input");
        BTN_TOUCH = TA_ASSETS.findRegion("ui/btn_touch");
        BTN_BUTTONS = TA_ASSETS.findRegion("ui/btn_buttons");
        BTN_BOOSTS = TA_ASSETS.findRegion("ui/btn_boosts");
        BTN_ON = TA_ASSETS.findRegion("ui/btn_on");
        BTN_OFF = TA_ASSETS.findRegion("ui/btn_off");
        BTN_HIGH = TA_ASSETS.findRegion("ui/btn_high");
        BTN_MEDIUM = TA_ASSETS.findRegion("ui/btn_medium");
        BTN_LOW = TA_ASSETS.findRegion("ui/btn_low");
        
        BTN_IN_GAME_MENU = TA_ASSETS.findRegion("ui/btn_ingame_menu");
        BTN_ICO_HONEYBOMB = TA_ASSETS.findRegion("ui/ico_honeybomb");
        BTN_ICO_TIMER = TA_ASSETS.findRegion("ui/ico_timer");
        BTN_ICO_SWAP = TA_ASSETS.findRegion("ui/ico_swap");
        
        BTN_CONTROLS = TA_ASSETS.findRegion("ui/btn_controls");
        BTN_STAR_SYSTEM = TA_ASSETS.findRegion("ui/btn_star_system");
        BTN_BOOSTS_CLEAN = TA_ASSETS.findRegion("ui/btn_boosts_clean");
        BTN_COLOURS = TA_ASSETS.findRegion("ui/btn_colours");
        BTN_SWITCH = TA_ASSETS.findRegion("ui/btn_switch");
        
        BTN_RESUME_GAME = TA_ASSETS.findRegion("ui/btn_resume_game");
        BTN_NEW_GAME = TA_ASSETS.findRegion("ui/btn_new_game");
        BTN_HIGHSCORES = TA_ASSETS.findRegion("ui/btn_highscores");
        BTN_POST_SCORE = TA_ASSETS.findRegion("ui/btn_post_score");
        BTN_HOME = TA_ASSETS.findRegion("ui/btn_hmenu");
        
        BTN_SUBMIT_SCORE = TA_ASSETS.findRegion("ui/btn_submit_score");
        BTN_VIEW_SCORES = TA_ASSETS.findRegion("ui/btn_view_scores");
        BTN_SKIP = TA_ASSETS.findRegion("ui/btn_skip");
        BTN_SPIN = TA_ASSETS.findRegion("ui/btn_spin");
        BTN_SPIN_DISABLED = TA_ASSETS.findRegion("ui/btn_spin_disabled");
        BTN_BONUS = TA_ASSETS.findRegion("ui/btn_bonus");
        
        // Index 0 is the all-time button, 1 today, 2 this week and 3 this month. Code that picks a
        // filter by number relies on this order.
        BTN_SCORE_FILTER = new TextureRegion[4];
        BTN_SCORE_FILTER[0] = TA_ASSETS.findRegion("ui/btn_all_time");
        BTN_SCORE_FILTER[1] = TA_ASSETS.findRegion("ui/btn_today");
        BTN_SCORE_FILTER[2] = TA_ASSETS.findRegion("ui/btn_this_week");
        BTN_SCORE_FILTER[3] = TA_ASSETS.findRegion("ui/btn_this_month");
        
        BTN_GAMEMODE_FREEPLAY = TA_ASSETS.findRegion("ui/btn_play_freeplay");
        BTN_GAMEMODE_CLASSIC = TA_ASSETS.findRegion("ui/btn_play_classic");
        BTN_GAMEMODE_CREATE = TA_ASSETS.findRegion("ui/btn_play_create");
        BTN_CLASSIC_MODE_PLAY = TA_ASSETS.findRegion("ui/btn_classic_mode_play");
        
        BTN_PLAY_AGAIN = TA_ASSETS.findRegion("ui/btn_play_again");
        
        BTN_PLUS = TA_ASSETS.findRegion("ui/btn_plus");
        BTN_MINUS = TA_ASSETS.findRegion("ui/btn_minus");
        
        UI_STAR_BRONZE = TA_ASSETS.findRegion("ui/btn_star_bronze");
        UI_STAR_SILVER = TA_ASSETS.findRegion("ui/btn_star_silver");
        UI_STAR_GOLD = TA_ASSETS.findRegion("ui/btn_star_gold");
        
        UI_TXT_BOX = TA_ASSETS.findRegion("ui/ui_txt_box");
        
        /** TV **/
        TV_BACKGROUND = TA_ASSETS.findRegion("tv_assets/bg");
        TV_BOX_OVERLAY = TA_ASSETS.findRegion("tv_assets/box");
        TV_HUD_HEART = TA_ASSETS.findRegion("tv_assets/hud_heart");
        TV_TITLE_BACK = TA_ASSETS.findRegion("tv_assets/title_bg");
        TV_TITLE_LOGO = TA_ASSETS.findRegion("tv_assets/logo");
        TV_TITLE_WINDOW = TA_ASSETS.findRegion("tv_assets/title_window");
        TV_TITLE_WINDOW_EMPTY = TA_ASSETS.findRegion("tv_assets/title_window_empty");
        TV_LEVEL_SELECT_WINDOW = TA_ASSETS.findRegion("tv_assets/level_select");
        TV_LEVEL_SELECT_ICON = TA_ASSETS.findRegion("tv_assets/lvl_select_icon");
        TV_LEVEL_SELECT_ICON_GREY = TA_ASSETS.findRegion("tv_assets/lvl_select_icon_grey");
        TV_LEVEL_SELECT_HIGHLIGHT = TA_ASSETS.findRegion("tv_assets/highlight");
        TV_CREATED_BY_BADGE = TA_ASSETS.findRegion("tv_assets/created_badge");
        TV_OPEN_BANNER = TA_ASSETS.findRegion("tv_assets/open_banner");
        
        TV_BTN_LEFT_ARROW = TA_ASSETS.findRegion("tv_assets/arrow_left");
        TV_BTN_RIGHT_ARROW = TA_ASSETS.findRegion("tv_assets/arrow_right");
        
        TV_BTN_LEFT_ARROW_SELECTED = TA_ASSETS.findRegion("tv_assets/arrow_left_selected");
        TV_BTN_RIGHT_ARROW_SELECTED = TA_ASSETS.findRegion("tv_assets/arrow_right_selected");
        
        TV_BOX_EMPTY = TA_ASSETS.findRegion("tv_assets/box_empty");
        
        TV_UI_TXT_BOX = TA_ASSETS.findRegion("tv_assets/tv_ui_txt_box");
        
        POINTER = TA_ASSETS.findRegion("ui/pointer");
        GUIDE_BAR = TA_ASSETS.findRegion("ui/guide_bar");
        WOODEN_BAR = TA_ASSETS.findRegion("ui/bar");
        
        HUD_NEXT_FLOWER = TA_ASSETS.findRegion("ui/hud_next_flower");
        HUD_HEART = TA_ASSETS.findRegion("ui/hud_heart");
  
        UI_ARROW_LEFT = TA_ASSETS.findRegion("ui/arrow_left");
        UI_ARROW_RIGHT = TA_ASSETS.findRegion("ui/arrow_right");
        
        UI_NEXT_FLOWER_HUD = TA_ASSETS.findRegion("ui/ui_next_flower_hud");
        
        LOGO_LEVEL_SELECT = TA_ASSETS.findRegion("ui/logo_lvl_select");
        LOGO_LOADING = TA_ASSETS.findRegion("ui/logo_loading");
        LOGO_LEVEL_COMPLETE = TA_ASSETS.findRegion("ui/logo_lvl_complete");
        LOGO_LEVEL_FAILED = TA_ASSETS.findRegion("ui/logo_lvl_failed");
        LOGO_TAP_TO_CONTINUE = TA_ASSETS.findRegion("ui/logo_tap_to_continue");
        
        LOGO_NO_LIVES = TA_ASSETS.findRegion("ui/logo_no_lives");
        
        LOGO_OPTIONS = TA_ASSETS.findRegion("ui/logo_options");
        
        LOGO_PAUSED = TA_ASSETS.findRegion("ui/logo_paused");
        
        LOGO_HOW_TO_PLAY = TA_ASSETS.findRegion("ui/logo_how_to_play");
        
        LOGO_NEED_LIVES = TA_ASSETS.findRegion("ui/logo_need_life");
        LOGO_CREDITS = TA_ASSETS.findRegion("ui/logo_credits");
        
        LOGO_INPUT = TA_ASSETS.findRegion("ui/logo_input");
        LOGO_BOOSTS = TA_ASSETS.findRegion("ui/logo_boosts");
        LOGO_CONTROLS = TA_ASSETS.findRegion("ui/logo_controls");
        LOGO_STAR_SYSTEM = TA_ASSETS.findRegion("ui/logo_star_system");
        LOGO_HELP = TA_ASSETS.findRegion("ui/logo_help");
        LOGO_COLOURS = TA_ASSETS.findRegion("ui/logo_colours");
        LOGO_PLAY = TA_ASSETS.findRegion("ui/logo_play");
        LOGO_CLASSIC_MODE = TA_ASSETS.findRegion("ui/logo_classic_mode");
        LOGO_GAME_OVER = TA_ASSETS.findRegion("ui/logo_game_over");
        LOGO_HIGHSCORES = TA_ASSETS.findRegion("ui/logo_highscores");
        LOGO_SUBMIT_SCORE = TA_ASSETS.findRegion("ui/logo_submit_score");
        LOGO_DAILY_BONUS = TA_ASSETS.findRegion("ui/logo_daily_bonus");
        
        HONEYBOMB_SPLAT = TA_ASSETS.findRegion("ui/splat");
        VIG = TA_ASSETS.findRegion("vignette");
        
        COLON = TA_ASSETS.findRegion("ui/colon");
        
        TXT_BIG_WIN = TA_ASSETS.findRegion("ui/txt_big_win");
        TXT_WINNER = TA_ASSETS.findRegion("ui/txt_win");
        TXT_UNLUCKY = TA_ASSETS.findRegion("ui/txt_unlucky");
        TXT_HIGHSCORE = TA_ASSETS.findRegion("ui/txt_highscore");
        TXT_FULL = TA_ASSETS.findRegion("ui/txt_full");
        TXT_NEXT_LIFE = TA_ASSETS.findRegion("ui/txt_next_life");
        TXT_EARN_LIFE = TA_ASSETS.findRegion("ui/txt_earn_life");
        TXT_AD_ERROR = TA_ASSETS.findRegion("ui/txt_ad_error");
        TXT_SWD = TA_ASSETS.findRegion("ui/txt_swd");
        TXT_SWIPE_SENSITIVITY = TA_ASSETS.findRegion("ui/txt_swipe_sensitivity");
        TXT_MUSIC = TA_ASSETS.findRegion("ui/txt_music");
        TXT_LOADING = TA_ASSETS.findRegion("ui/txt_loading");
        TXT_HOW_TO_PLAY = TA_ASSETS.findRegion("ui/txt_how_to_play");
        TXT_CREDITS = TA_ASSETS.findRegion("ui/txt_credits");
        TXT_LVL = TA_ASSETS.findRegion("ui/txt_lvl");
        TXT_HONEYBOMB_ACTIVE = TA_ASSETS.findRegion("ui/txt_honeybomb_active");
        TXT_CONTROLS = TA_ASSETS.findRegion("ui/txt_controls");
        TXT_CROSS = TA_ASSETS.findRegion("ui/ico_times");
        TXT_BOOSTS_PER_LEVEL = TA_ASSETS.findRegion("ui/txt_boost_per_level");
        TXT_HIGHEST_LEVEL = TA_ASSETS.findRegion("ui/txt_highest_level");
        TXT_TOTAL_SCORE = TA_ASSETS.findRegion("ui/txt_total_score");
        TXT_NEW_HIGHSCORE = TA_ASSETS.findRegion("ui/txt_new_highscore");
        TXT_LEVELS_COMPLETED = TA_ASSETS.findRegion("ui/txt_levels_completed");
        TXT_BOX_CONTROLS = TA_ASSETS.findRegion("ui/txt_controls_info");
        TXT_BOX_STAR_SYSTEM = TA_ASSETS.findRegion("ui/txt_star_system");
        TXT_BOX_BOOSTS = TA_ASSETS.findRegion("ui/txt_boosts");
        TXT_BOX_FLOWERS = TA_ASSETS.findRegion("ui/txt_box_flowers");
        TXT_BOX_CLASSIC_MODE = TA_ASSETS.findRegion("ui/txt_classic_mode");
        
        TXT_COLOURS = TA_ASSETS.findRegion("ui/txt_colour_palette");
        TXT_CURRENT_LEVEL = TA_ASSETS.findRegion("ui/txt_current_level");
        
        
        // The fuse strip is cut into 64x64 frames. For example, a region 320 pixels wide gives 5
        // frames.
        FUSE = createTextureStrip(TA_ASSETS.findRegion("misc/fuse"), 64, 64);
        // The explosion is cut into 45x45 frames. A region width that is not a multiple of 45
        // loses its leftover columns.
        EXPLODE = createTextureStrip(TA_ASSETS.findRegion("misc/explode"), 45, 45);
        
        BEE_FLYING_BLUE = TA_ASSETS.findRegion("ui/bee");
        BEE_FLYING_GREEN = TA_ASSETS.findRegion("ui/bee_green");
        BG_FLOWER_WHITE = TA_ASSETS.findRegion("flowers/bg_white");
        
        DAILY_REWARD_FRAME = TA_ASSETS.findRegion("ui/daily_spin_frame");
        DAILY_REWARD_WHEEL = TA_ASSETS.findRegion("ui/daily_spin_wheel");
        
        // The array has ten entries, so valid indices are 0 to 9. Index 6 is the honeybomb flower
        // and index 9 the mega honeybomb, and this layout is repeated in palettes B and C.
        FLOWERS_PA = new TextureRegion[10];
        FLOWERS_PA[0] = TA_ASSETS.findRegion("flowers/palette_a/flwr_white");        
        FLOWERS_PA[1] = TA_ASSETS.findRegion("flowers/palette_a/flwr_red");
        FLOWERS_PA[2] = TA_ASSETS.findRegion("flowers/palette_a/flwr_blue");
        FLOWERS_PA[3] = TA_ASSETS.findRegion("flowers/palette_a/flwr_green");
        FLOWERS_PA[4] = TA_ASSETS.findRegion("flowers/palette_a/flwr_yellow");
        FLOWERS_PA[5] = TA_ASSETS.findRegion("flowers/palette_a/flwr_purple");
        FLOWERS_PA[6] = TA_ASSETS.findRegion("flowers/palette_a/flwr_honeybomb");
        FLOWERS_PA[7] = TA_ASSETS.findRegion("flowers/palette_a/flwr_brown");
        FLOWERS_PA[8] = TA_ASSETS.findRegion("flowers/palette_a/flwr_light_blue");
        FLOWERS_PA[9] = TA_ASSETS.findRegion("flowers/palette_a/flwr_honeybomb_mega");
        
        FLOWERS_PB = new TextureRegion[10];
        FLOWERS_PB[0] = TA_ASSETS.findRegion("flowers/palette_b/flwr_white");        
        FLOWERS_PB[1] = TA_ASSETS.findRegion("flowers/palette_b/flwr_red");
        FLOWERS_PB[2] = TA_ASSETS.findRegion("flowers/palette_b/flwr_blue");
        FLOWERS_PB[3] = TA_ASSETS.findRegion("flowers/palette_b/flwr_green");
        FLOWERS_PB[4] = TA_ASSETS.findRegion("flowers/palette_b/flwr_yellow");
        FLOWERS_PB[5] = TA_ASSETS.findRegion("flowers/palette_b/flwr_purple");
        FLOWERS_PB[6] = TA_ASSETS.findRegion("flowers/palette_b/flwr_honeybomb");
        FLOWERS_PB[7] = TA_ASSETS.findRegion("flowers/palette_b/flwr_brown");
        FLOWERS_PB[8] = TA_ASSETS.findRegion("flowers/palette_b/flwr_light_blue");
        FLOWERS_PB[9] = TA_ASSETS.findRegion("flowers/palette_b/flwr_honeybomb_mega");
        
        FLOWERS_PC = new TextureRegion[10];
        FLOWERS_PC[0] = TA_ASSETS.findRegion("flowers/palette_c/flwr_white");        
        FLOWERS_PC[1] = TA_ASSETS.findRegion("flowers/palette_c/flwr_red");
        FLOWERS_PC[2] = TA_ASSETS.findRegion("flowers/palette_c/flwr_blue");
        FLOWERS_PC[3] = TA_ASSETS.findRegion("flowers/palette_c/flwr_green");
        FLOWERS_PC[4] = TA_ASSETS.findRegion("flowers/palette_c/flwr_yellow");
        FLOWERS_PC[5] = TA_ASSETS.findRegion("flowers/palette_c/flwr_purple");
        FLOWERS_PC[6] = TA_ASSETS.findRegion("flowers/palette_c/flwr_honeybomb");
        FLOWERS_PC[7] = TA_ASSETS.findRegion("flowers/palette_c/flwr_brown");
        FLOWERS_PC[8] = TA_ASSETS.findRegion("flowers/palette_c/flwr_light_blue");
        FLOWERS_PC[9] = TA_ASSETS.findRegion("flowers/palette_c/flwr_honeybomb_mega");
        
        UI_NUMBERS = new TextureRegion[10];
        for (int i = 0; i < 10; i++)
        {
            // The string is built from the loop index. When i is 7, the name looked up is
            // "ui/numbers/no_7chr", and its region is stored at index 7.
            UI_NUMBERS[i] = TA_ASSETS.findRegion("ui/numbers/no_" + i + "chr");            
        }
        
        // Calendar months are counted from zero, and comparing with the DECEMBER constant avoids
        // relying on the raw number. The check runs once, when init runs, so a game left running
        // across a month boundary keeps the art it started with.
        if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER)
        {
            // These assignments overwrite values already set above. That is why this block has to
            // come after the normal lookups. Only the six fields named here change.
            GAME_BAKGROUND = TA_ASSETS.findRegion("background/xmas/game_bg");
            BEE = TA_ASSETS.findRegion("misc/bee_stand_xmas");
            
            TV_BACKGROUND = TA_ASSETS.findRegion("xmas/tv_bg");
            TV_TITLE_BACK = TA_ASSETS.findRegion("xmas/tv_title_bg");
            
            BEE_FLYING_BLUE = TA_ASSETS.findRegion("xmas/bee");
            BEE_FLYING_GREEN = TA_ASSETS.findRegion("xmas/bee_green");
        }
        
        // Each call creates a new GPU texture owned by the caller. Calling init twice would make a
        // second pair and replace the references to the first.
        WHITE_BOX = createBox(Color.WHITE);
        BLACK_BOX = createBox(Color.BLACK);
        
        // This is the same path key that loadAssets queued. Looping is set once here, so any later
        // play call repeats the theme without stopping.
        MUS_GAME_MUSIC = manager.get("audio/theme_v2.mp3", Music.class);
        MUS_GAME_MUSIC.setLooping(true);
    }
    
    /**
     * A 1x1 texture of one colour, stretched wherever it is drawn.
     */
    private static Texture createBox(Color colour)
    {
        // RGBA8888 keeps the alpha channel of the colour passed in, so a translucent colour stays
        // translucent.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(colour);
        pixmap.fill();
        // Constructing the texture uploads the pixel data to the GPU. After that the pixmap's
        // memory is no longer needed.
        Texture texture = new Texture(pixmap);
        // The pixmap holds native memory that the garbage collector does not free. It must be
        // disposed here, because the only reference to it is dropped when the method returns.
        pixmap.dispose();
        return texture;
    }
    
    /**
     * Returns only the top row of tiles, left to right. Any rows below it are ignored. libGDX's
     * split uses integer division, so partial tiles at the right edge are dropped. A null region
     * throws a NullPointerException. A region shorter than tileHeight yields no rows, so the
     * tmp[0] access throws ArrayIndexOutOfBoundsException.
     */
    public static TextureRegion[] createTextureStrip(TextureRegion textureRegion, int tileWidth, int tileHeight)
    {
        // The result is indexed as tmp[row][column]. The tiles are new regions that share the
        // source region's texture; no pixels are copied.
        TextureRegion [][] tmp = textureRegion.split(tileWidth, tileHeight); 
        // The frame count equals the number of whole tiles across. A region 100 pixels wide cut at
        // 45 gives 2 frames.
        TextureRegion[] frames = new TextureRegion[tmp[0].length];
        for (int i = 0; i < tmp[0].length; i++)
        {
            frames[i] = tmp[0][i];
        }
        
        return frames;
    }
    
    /**
     * Frees everything the manager loaded, which includes the atlas behind every region field and
     * the music, and the textures of the two fonts made outside it. The static fields still point
     * at the freed textures afterwards, so nothing may draw them once this runs.
     */
    public static void dispose()
    {
        manager.unload("font/arialbd.ttf");
        manager.dispose();
        // The manager never tracked these two fonts, so disposing the manager does not free their
        // page textures. Each one is reached through the region it was built with.
        FONT.getRegion().getTexture().dispose();
        FONT_CASUAL.getRegion().getTexture().dispose();
    }
}
