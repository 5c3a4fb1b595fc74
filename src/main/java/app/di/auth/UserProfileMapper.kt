package app.di.auth

import app.data.model.toCompany
import account.session.AccessLevel
import account.session.User
import com.beltarex.rib.data.models.UserProfile
import io.reactivex.functions.Function

internal object UserProfileMapper : Function<UserProfile, User> {
    /**
     * Identities become (phone number, verified) pairs; a missing company stays null.
     */
    override fun apply(user: UserProfile): User {
        return User(
            user.id,
            user.email,
            user.name,
            user.valid,
            user.identities.map { i -> i.phoneNumber to i.verified },
            user.company?.toCompany(),
            when (user.profile) {
                UserProfile.Profile.S -> AccessLevel.SUPERUSER
                UserProfile.Profile.I -> AccessLevel.INSTALLER
                UserProfile.Profile.U -> AccessLevel.USER
                // A missing profile falls back to USER, the same as U.
                null -> AccessLevel.USER
            }
        )
    }
}
