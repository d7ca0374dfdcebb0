/*
 * Holds process-wide settings as public static fields, most of them mutable, plus fixed lookup
 * tables for the home screen's category groups. The tables come in two forms over the same 29
 * category entries: grouped 2-D arrays, one row per group, and flat 1-D arrays that split those
 * rows into two lists. Within each form, the id, name, description and icon arrays are parallel by
 * index, so any edit must touch all of them. It must also touch both forms to keep them
 * consistent. Nothing here synchronises access; every reader sees whatever value was last
 * assigned.
 */
package com.rentano.common;

import android.os.Environment;

import com.rentano.android.R;

import java.io.File;

/**
 * 系统配置
 */

public class AppConfig {

    /**
     * Non-final default that any caller may overwrite. DensityUtils reads it again on every
     * conversion, so a change affects all later results. At the default 1.5, dpToPx(10) is
     * (int)(10 * 1.5 + 0.5) = 15, and pxToDp(15) is (int)(15 / 1.5 + 0.5) = 10. A value of 0 would
     * make pxToDp divide by zero in float, and the cast would turn the result into
     * Integer.MAX_VALUE or 0.
     */
    public static float density = 1.5F;// 密度
    public static int screenWidth = 480;// 设备宽度
    public static int screenHeight = 800;// 设备高度
    public static int selectedIndex = 0;// 选中的索引
    public static String cityName = "";// 城市
    public static int maxHeading = 359;
    public static int pageIndex = 0;// 页面索引
    public static int pageCount = 0;// 页面统计

    public static boolean debugEnabled = true;
    public static boolean loggedIn = false;// 已登录
    public static boolean firstLaunch = false;
    public static int retryCount = 0;// 重试次数
    public static int versionCode = 0;// 版本号
    public static int launchCount = 0;// 启动次数
    public static int lastErrorCode = 0;// 最后一个错误

    /**
     * Built once at class load from the external storage root and never reassigned. The trailing
     * separator lets callers append a file name directly.
     */
    public static final String appDataDir = Environment.getExternalStorageDirectory() + File.separator + "xyzd" + File.separator;// 外部存储上的资料路径
    /**
     * Five rows of 9, 6, 6, 6 and 2 ids. The next three arrays have exactly the same shape, so
     * [row][col] in each refers to the same category. The row count matches the five entries of
     * sectionIds.
     */
    public static String[][] categoryGroupIds = new String[][]{
            new String[]{"1012", "1124", "1043", "1023", "999", "1145", "1070", "1049", "502"},
            new String[]{"1066", "1138", "1055", "1161", "1133", "1122"},
            new String[]{"1179", "1173", "1075", "1046", "1162", "1178"},
            new String[]{"1080", "66", "1082", "1174", "1064", "1163"},
            new String[]{"1060", "1115"},};// 首页分组ID
    public static int[][] categoryGroupIconIds = new int[][]{
            new int[]{R.drawable.common_1012_icon, R.drawable.common_1124_icon, R.drawable.common_1043_icon, R.drawable.common_1023_icon, R.drawable.common_999_icon, R.drawable.common_1145_icon, R.drawable.common_1070_icon, R.drawable.common_1049_icon, R.drawable.common_502_icon},
            new int[]{R.drawable.common_1066_icon, R.drawable.common_1138_icon, R.drawable.common_1055_icon, R.drawable.common_1161_icon, R.drawable.common_1133_icon, R.drawable.common_1122_icon},
            new int[]{R.drawable.common_1179_icon, R.drawable.common_1173_icon, R.drawable.common_1075_icon, R.drawable.common_1046_icon, R.drawable.common_1162_icon, R.drawable.common_1178_icon},
            new int[]{R.drawable.common_1080_icon, R.drawable.common_66_icon, R.drawable.common_1082_icon, R.drawable.common_1174_icon, R.drawable.common_1064_icon, R.drawable.common_1163_icon},
            new int[]{R.drawable.common_1060_icon, R.drawable.common_1115_icon},};// 首页分组图标
    public static String[][] categoryGroupDescriptions = new String[][]{
            new String[]{"畅谈襄阳的每一天,展望襄阳的未来", "美好田园生活的向往", "各种话题,畅所欲言",
                    "支持原创作品,抵制抄袭拷贝", "高品质的同城交友平台", "展示最优秀的摄影作品", "记录你感动的瞬间，抒发你所有的情感",
                    "谷城、老河口网友的同城交流互动平台", "枣阳网友的同城交流互动平台"},
            new String[]{"胡吃海喝、聚会出游，各类活动应有尽有", "山珍海味、街边小吃，美食不分贵贱", "汇聚所有美女们钟爱的物品",
                    "百万中国旅游景点详情及旅游攻略", "这里全是能让你感到快乐的东西", "无聊的时候，过来灌灌水也是不错的"},
            new String[]{"提供各种结婚礼仪习俗和婚后生活相关信息", "足不出户查看襄阳最新楼盘资料", "分享大家的育儿经验",
                    "提供各个岗位的求职招聘信息", "分享自驾、聚会的快乐,汽车生活更精彩", "最新款的家居装饰搭配和时尚的装修"},
            new String[]{"专为爱宠人士打造的一个全方位宠物交流平台", "发布世界军事动态,传递体育赛事进程", "以学生为本，提供最简单便捷的教育类信息",
                    "二手交易市场，淘你想要的一切", "用我们的双手，去帮助困难的人群", "帮助别人、快乐自己"},
            new String[]{"任何建议和意见,都可以在这里提议", "积分兑换多种礼品"},};// 首页分组描述
    public static String[][] categoryGroupNames = new String[][]{
            new String[]{"今日襄阳", "我爱田园", "孔明杂谈", "文化生活", "孔明交友", "孔明摄影", "情感天空", "河谷发展 ", "枣阳论坛"},
            new String[]{"聚会活动", "孔明美食", "时尚购物 ", "户外旅行", "快乐驿站", "开心灌水"},
            new String[]{"孔明婚嫁", "孔明房产", "母婴亲子", "孔明招聘", "孔明车友会", "家居装饰"},
            new String[]{"宠物乐园 ", "体育军事", "孔明校园", "跳蚤市场", "襄阳义工", "孔明公益"},
            new String[]{"意见建议 ", "积分商城"},};// 首页分组名称
    public static String[] sectionIds = new String[]{"522", "1026", "1011", "138", "1020"};// 分区ID
    /**
     * One entry per sectionIds element, all starting as "0"; the array is mutable, so entries can
     * be changed at run time.
     */
    public static String[] sectionFlags = new String[]{"0", "0", "0", "0", "0"};// 分区标记
    public static String[] sectionDescriptions = new String[]{
            "互动襄阳    发生在你身边的那点事儿 ",
            "生活娱乐     分享每天的幸福生活 ",
            "人生大事      发生在你身边的人和事",
            "兴趣爱好     随时掌控，发挥你的想象",
            "社区版务     提出你的建议"};// 分区描述
    /**
     * Flattens grouped rows 0, 2 and 4 in order: 9 + 6 + 2 = 17 ids. For example, index 9 here is
     * row 2, column 0 of categoryGroupIds. categoryNames, categoryDescriptions and categoryIconIds
     * follow the same 17-entry order.
     */
    public static String[] categoryIds = new String[]{"1012", "1124", "1043", "1023", "999", "1145", "1070", "1049", "502", "1179", "1173", "1075", "1046", "1162", "1178", "1060", "1115"};// ID
    public static String[] categoryNames = new String[]{"今日襄阳", "我爱田园", "孔明杂谈", "文化生活", "孔明交友", "孔明摄影", "情感天空", "河谷发展 ", "枣阳论坛", "孔明婚嫁", "孔明房产", "母婴亲子", "孔明招聘", "孔明车友会", "家居装饰", "意见建议 ", "积分商城"};// 名称
    public static String[] categoryDescriptions = new String[]{
            "畅谈襄阳的每一天,展望襄阳的未来", "美好田园生活的向往", "各种话题,畅所欲言",
            "支持原创作品,抵制抄袭拷贝", "高品质的同城交友平台", "展示最优秀的摄影作品", "记录你感动的瞬间，抒发你所有的情感",
            "谷城、老河口网友的同城交流互动平台", "枣阳网友的同城交流互动平台", "提供各种结婚礼仪习俗和婚后生活相关信息",
            "足不出户查看襄阳最新楼盘资料", "分享大家的育儿经验", "提供各个岗位的求职招聘信息",
            "分享自驾、聚会的快乐,汽车生活更精彩", "最新款的家居装饰搭配和时尚的装修", "任何建议和意见,都可以在这里提议", "积分兑换多种礼品"};// 描述
    public static int[] categoryIconIds = new int[]{R.drawable.common_1012_icon, R.drawable.common_1124_icon, R.drawable.common_1043_icon, R.drawable.common_1023_icon, R.drawable.common_999_icon, R.drawable.common_1145_icon,
            R.drawable.common_1070_icon, R.drawable.common_1049_icon, R.drawable.common_502_icon, R.drawable.common_1179_icon, R.drawable.common_1173_icon, R.drawable.common_1075_icon,
            R.drawable.common_1046_icon, R.drawable.common_1162_icon, R.drawable.common_1178_icon, R.drawable.common_1060_icon, R.drawable.common_1115_icon};// 图标ID
    /**
     * Flattens grouped rows 1 and 3 in order: 6 + 6 = 12 ids, with the three arrays below in the
     * same order. Together with categoryIds, it covers all 29 grouped entries exactly once.
     */
    public static String[] subCategoryIds = new String[]{"1066", "1138", "1055", "1161", "1133", "1122", "1080", "66", "1082", "1174", "1064", "1163"};// 子ID
    public static String[] subCategoryNames = new String[]{"聚会活动", "孔明美食", "时尚购物 ", "户外旅行", "快乐驿站", "开心灌水", "宠物乐园 ", "体育军事", "孔明校园", "跳蚤市场", "襄阳义工", "孔明公益"};// 名称
    public static String[] subCategoryDescriptions = new String[]{
            "胡吃海喝、聚会出游，各类活动应有尽有", "山珍海味、街边小吃，美食不分贵贱", "汇聚所有美女们钟爱的物品",
            "百万中国旅游景点详情及旅游攻略", "这里全是能让你感到快乐的东西", "无聊的时候，过来灌灌水也是不错的",
            "专为爱宠人士打造的一个全方位宠物交流平台", "发布世界军事动态,传递体育赛事进程", "以学生为本，提供最简单便捷的教育类信息",
            "二手交易市场，淘你想要的一切", "用我们的双手，去帮助困难的人群", "帮助别人、快乐自己"};// 描述
    public static int[] subCategoryIconIds = new int[]{R.drawable.common_1066_icon, R.drawable.common_1138_icon, R.drawable.common_1055_icon, R.drawable.common_1161_icon, R.drawable.common_1133_icon, R.drawable.common_1122_icon,
            R.drawable.common_1080_icon, R.drawable.common_66_icon, R.drawable.common_1082_icon, R.drawable.common_1174_icon, R.drawable.common_1064_icon, R.drawable.common_1163_icon};// 图标ID
}
