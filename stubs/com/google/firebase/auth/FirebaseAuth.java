// Stand-in for com.google.firebase.auth.FirebaseAuth: a plain sign-in with no auth server. Any
// non-blank custom token, or non-blank email and password, signs in; a blank one fails. The user id
// is derived from the token or email, so the same credential gives the same user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        return signIn(token);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signIn(email, password);
    }

    private Task<AuthResult> signIn(String... credentials) {
        for (String credential : credentials) {
            if (credential == null || credential.trim().isEmpty()) {
                return Tasks.forException(new FirebaseException("Given String is empty or null"));
            }
        }
        final FirebaseUser user = new FirebaseUser(
                UUID.nameUUIDFromBytes(credentials[0].getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
