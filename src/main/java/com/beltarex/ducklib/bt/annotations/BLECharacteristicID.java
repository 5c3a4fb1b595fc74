package com.beltarex.ducklib.bt.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the GATT config characteristic with the given identifier, inside the service
 * named by the class's {@link BLEServiceID}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BLECharacteristicID {
    String value();
}
