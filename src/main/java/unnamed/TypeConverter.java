package unnamed;

import java.lang.reflect.Type;

/**
 * 自定义数据类型转换
 */
public interface TypeConverter {
    /**
     * 将数据转换为指定类型
     * @param data 原始数据
     * @param type 目标类型
     */
    Object convert(Object data, Type type);

    /**
     * 是否接受指定类型的转换
     */
    boolean canConvert(Class<?> type);
}
