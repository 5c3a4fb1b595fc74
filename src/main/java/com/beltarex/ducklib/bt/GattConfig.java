package com.beltarex.ducklib.bt;

import android.util.Pair;

import java.util.Map;
import java.util.UUID;

/**
 * Services are keyed by their configuration identifier, and each service's characteristics are
 * keyed the same way.
 */
public class GattConfig {

  final Map<String, Service> services;

  protected GattConfig(Map<String, Service> services) {
    this.services = services;
  }

  /**
   * Get a {@link Pair} of the service with the given id and its characteristic with the given id.
   *
   * @hide
   */
  Pair<Service, Service.Characteristic> findServiceCharacteristicPair(String serviceId,
      String characteristicId) {
    // The service is checked before the characteristic, so a wrong serviceId is reported without
    // looking at characteristicId. Either miss throws IllegalArgumentException naming the missing
    // id.
    if (!this.services.containsKey(serviceId)) {
      throw new IllegalArgumentException(
          String.format("The given serviceID does not exist in GattConfig: %s", serviceId));
    }
    Service service = this.services.get(serviceId);

    if (!service.characteristics.containsKey(characteristicId)) {
      throw new IllegalArgumentException(String.format(
          "The given characteristicId does not exist in GattConfig: %s",
          characteristicId));
    }
    Service.Characteristic characteristic = service.characteristics.get(characteristicId);

    return new Pair<>(service, characteristic);
  }

  /**
   * Returns the stored map itself, so changes made through it affect later lookups.
   */
  public Map<String, Service> getServices() {
    return services;
  }

  public static class Service {

    final String name;
    final String identifier;
    final UUID uuid;
    final boolean forceFlatProtocol;
    final Map<String, Characteristic> characteristics;

    protected Service(String name, String identifier, UUID uuid, boolean forceFlatProtocol,
        Map<String, Characteristic> characteristics) {
      this.name = name;
      this.identifier = identifier;
      this.uuid = uuid;
      this.forceFlatProtocol = forceFlatProtocol;
      this.characteristics = characteristics;
    }

    public static class Characteristic {

      final String name;
      final String identifier;
      final UUID uuid;
      final Type type;
      final Mode mode;
      final int bytes;
      final boolean notifiable;

      /**
       * @param name A name given to the characteristic.
       * @param identifier Identifier used for accessing to the characteristic programmatically.
       * @param uuid Identifier of the characteristic.
       * @param type Type of the characteristic.
       * @param mode Characteristic accessibility mode, read only or read/write.
       * @param bytes Number of bytes to read/write from the characteristic.
       * @param notifiable Whether the characteristic can send notifications.
       */
      public Characteristic(String name, String identifier, UUID uuid, Type type, Mode mode,
          int bytes,
          boolean notifiable) {
        this.name = name;
        this.identifier = identifier;
        this.uuid = uuid;
        this.type = type;
        this.mode = mode;
        this.bytes = bytes;
        this.notifiable = notifiable;
      }

      public enum Type {
        STRING, NUMBER, BITS
      }

      public enum Mode {
        READ_ONLY, READ_WRITE
      }
    }
  }
}
