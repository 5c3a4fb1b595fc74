/*
 * Builds a new DeviceManager on each get() call from a SessionManager taken from the held
 * provider. The factory keeps no instance, so any caching or scoping depends on the provider it is
 * given.
 */
package app.device;

import app.mqtt.session.SessionManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectionStateHandlerFactory implements Factory<DeviceManager> {
  private final Provider<SessionManager> connectionStateProvider;

  public ConnectionStateHandlerFactory(Provider<SessionManager> connectionStateProvider) {
    this.connectionStateProvider = connectionStateProvider;
  }

  public static ConnectionStateHandlerFactory create(
      Provider<SessionManager> connectionStateProvider) {
    return new ConnectionStateHandlerFactory(connectionStateProvider);
  }

  @Override
  public DeviceManager get() {
    return new DeviceManager(connectionStateProvider.get());
  }
}
