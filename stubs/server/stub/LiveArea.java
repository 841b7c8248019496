package stub;

/** Live content: sections, channels, programme guides, live URLs, copyright, restrictions and the caller's area. */
public class LiveArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
    }
}
