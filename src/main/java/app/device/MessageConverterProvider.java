/*
 * Supplies the message Serializer by passing a Gson instance from the held provider to
 * MqttClientFactory.createSerializer. get() resolves Gson on every call and delegates to the
 * static provideMessageConverter.
 */
package app.device;

import com.google.gson.Gson;

import app.mqtt.session.serializer.Serializer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageConverterProvider implements Factory<Serializer> {
  private final MqttClientFactory module;

  private final Provider<Gson> gsonProvider;

  public MessageConverterProvider(MqttClientFactory module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  public static MessageConverterProvider create(MqttClientFactory module,
      Provider<Gson> gsonProvider) {
    return new MessageConverterProvider(module, gsonProvider);
  }

  public static Serializer provideMessageConverter(MqttClientFactory instance,
      Gson gson) {
    // A null serializer from the module is rejected here with this message, so consumers never
    // receive null.
    return Preconditions.checkNotNull(instance.createSerializer(gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Serializer get() {
    return provideMessageConverter(module, gsonProvider.get());
  }
}
