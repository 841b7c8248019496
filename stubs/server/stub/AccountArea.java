package stub;

/** The sign-in, account and cloud-sync services: a plain stand-in that checks stubs/data's users. */
public class AccountArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
    }
}
