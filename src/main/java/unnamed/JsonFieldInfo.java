/*
 * Runtime-retained annotation that attaches JSON settings to methods, fields and parameters: name,
 * ordering, format, serialize and deserialize switches, fastjson serializer and parser features,
 * custom serializer and deserializer classes, alternate names and more. Each element has a
 * default, so any subset can be given.
 */
package unnamed;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段的JSON序列化配置
 */
@Target(value={ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonFieldInfo {
	String name() default "";
	
	int ordinal() default 0;
	
	String format() default "";
	
	boolean serialize() default true;
	
	boolean deserialize() default true;
	
	SerializerFeature[] serializeFeatures() default {};
	
	Feature[] parseFeatures() default {};
	
	String label() default "";
	
	boolean required() default false;
	
	Class<?> deserializeUsing() default Void.class;
	
	Class<?> serializeUsing() default Void.class;
    
	String[] alternateNames() default {};
	
	boolean jsonDirect() default false;	
}
