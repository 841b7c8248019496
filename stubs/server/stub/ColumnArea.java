package stub;

/** Columns, search, feedback and help content. */
public class ColumnArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
    }
}
