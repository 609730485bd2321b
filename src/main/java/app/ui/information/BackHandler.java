package app.ui.information;

/**
 * 处理返回事件
 */
public interface BackHandler {
    /**
     * 处理返回事件；
     * @return true: 消费处理; false: 交给上一级
     */
    boolean handleBackPressed();
}
