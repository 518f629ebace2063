// Stand-in for the attribution SDK's event: an event named by its token.
package shared.attribution.sdk;

public final class TokenEvent {
    final String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
