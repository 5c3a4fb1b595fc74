/*
 * Dagger module binding SessionPreferences as the SessionRepository implementation.
 */
package app.di.module

import account.session.SessionRepository
import dagger.Module
import dagger.Provides

@Module
class SessionModule {

    @Provides
    fun provideSessionPreferences(sessionRepository: SessionPreferences): SessionRepository =
        sessionRepository
}
