/*
 * Dagger module exposing GateRepository as AccountRepository and AuthRepository as
 * IdentitiesRepository, so both concrete classes must themselves be injectable.
 */
package app.di.auth

import app.data.auth.AuthRepository
import account.session.AccountRepository
import account.session.IdentitiesRepository
import dagger.Module
import dagger.Provides

@Module
class ProfileModule {

    @Provides
    fun provideAccountRepository(repository: GateRepository): AccountRepository {
        return repository
    }

    @Provides
    fun provideVerificationGenerator(generator: AuthRepository): IdentitiesRepository =
        generator
}
