/*
 * Supplies a CredentialsProvider by passing a SessionRepository from the held provider to
 * MqttClientFactory.createSessionProvider. get() fetches the repository on every call and
 * delegates to the static provideDeviceStorage, which can also be called directly with a given
 * module instance.
 */
package app.device;

import app.mqtt.session.credentials.CredentialsProvider;
import account.session.SessionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceStorageProvider implements Factory<CredentialsProvider> {
  private final MqttClientFactory module;

  private final Provider<SessionRepository> configProvider;

  public DeviceStorageProvider(MqttClientFactory module,
      Provider<SessionRepository> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static DeviceStorageProvider create(MqttClientFactory module,
      Provider<SessionRepository> configProvider) {
    return new DeviceStorageProvider(module, configProvider);
  }

  public static CredentialsProvider provideDeviceStorage(MqttClientFactory instance,
      SessionRepository config) {
    // A null result from createSessionProvider fails here with this message, so consumers never
    // receive null.
    return Preconditions.checkNotNull(instance.createSessionProvider(config), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CredentialsProvider get() {
    return provideDeviceStorage(module, configProvider.get());
  }
}
