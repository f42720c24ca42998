package com.alibaba.zennorio.service.model;

public class CGGameConstants {

    public static final String ACTION_ACG_GAMEEVENT = "ACTION_ACG_GAMEEVENT";
    public static final String EVENT_TYPE = "EVENT_TYPE";//map
    public static final String EVENT_CODE = "EVENT_CODE";//string
    public static final String EVENT_MESSAGE = "EVENT_MESSAGE";//string

    /**
     * 内部格式化参数对：
     * <p>key: inputType</p>
     * <p>
     * value:
     * <p>
     * local || local_insert
     * </p>
     * offset
     * </p>
     * container || container_tv
     * </p>
     * gameInput
     * </p>
     * <p/>
     */
    public static final String INPUT_PARAMS_KEY = "inputType";
    /**
     * These are further keys in the same parameter pairs as INPUT_PARAMS_KEY, whose values are
     * listed above.
     */
    public static final String INPUT_PARAMS_OFFSET = "offset";
    public static final String INPUT_PARAMS_GAME_INPUT = "gameInput";
    public static final String INPUT_PARAMS_AUTO_GET_OFFSET = "autoGetOffset";

    /**
     * 输入法流程相关type类型说明
     *
     * <p>
     *      local (默认)：docker内部显示输入框，并且输入框常亮显示
     * <p/>
     *
     * <p>
     *     local_insert：docker内部显示输入框，点击输入框内容输入上屏
     * <p/>
     *
     * <p>
     *     local_insert_inner：docker调用game layer方法显示输入框，点击输入框内容输入上屏
     * <p/>
     *
     * <p>
     *     container：container显示输入框及点击
     * <p/>
     *
     * <p>
     *     container_tv：container显示输入框及span点击
     * <p/>
     */
    public static final String INPUT_TYPE_LOCAL = "local";
    public static final String INPUT_TYPE_LOCAL_INSERT = "local_insert";
    /**
     * CGInputConfig.transformInputType turns this into INPUT_TYPE_LOCAL_INSERT, so code that reads
     * the transformed type never receives this value.
     */
    public static final String INPUT_TYPE_LOCAL_INSERT_INNER = "local_insert_inner";
    public static final String INPUT_TYPE_CONTAINER = "container";
    public static final String INPUT_TYPE_CONTAINER_TV = "container_tv";
}
