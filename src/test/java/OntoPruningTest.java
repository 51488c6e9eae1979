/*
 * Drives OntoPruning.main end to end on the zoo ontology, with a file of IRIs and a temporary
 * output folder as its arguments. Each test goes through run, which captures standard output so
 * the printed counts can be checked; the first test also reads the saved zoo.pruned.owl.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OntoPruningTest {

    private static final String ONTO_FILE = "src/test/resources/zoo.ofn";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Runs the tool as a user does and returns what it prints.
    private String run(String preserved_iris_file) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes each println reach the buffer at once, so nothing printed is lost before
        // the buffer is read.
        System.setOut(new PrintStream(printed, true));
        try {
            OntoPruning.main(new String[] {"zoo", ONTO_FILE, preserved_iris_file, folder.getRoot().getPath()});
        } finally {
            // Restoring in finally keeps later tests and JUnit's own output on the real console
            // even when main throws.
            System.setOut(stdout);
        }
        return printed.toString();
    }

    @Test
    public void keepsListedClassesAndTheirAxioms() throws Exception {
        String printed = run("src/test/resources/zoo_iris.txt");
        // The IRI list holds three lines, of which two are expected to name zoo entities, so four
        // classes shrink to two.
        assertTrue(printed.contains("Number of preserved IRIs: 3\n"));
        assertTrue(printed.contains("Number of preserved IRIs in zoo: 2\n"));
        assertTrue(printed.contains("Number of classes before/after: 4/2\n"));
        String saved = new String(Files.readAllBytes(new File(folder.getRoot(), "zoo.pruned.owl").toPath()));
        assertTrue(saved.contains("Declaration(Class(:Animal))"));
        assertTrue(saved.contains("SubClassOf(:Dog :Animal)"));
        assertFalse(saved.contains(":Cat"));
        assertFalse(saved.contains(":Plant"));
    }

    @Test
    public void matchIsOfTheWholeLineCaseSensitiveAndUntrimmed() throws Exception {
        File iris = folder.newFile("iris.txt");
        // Each line misses for one reason: a trailing space, a lowercase name, or a missing
        // namespace prefix.
        Files.write(iris.toPath(), "http://example.org/zoo#Dog \nhttp://example.org/zoo#animal\nzoo#Cat\n".getBytes());
        String printed = run(iris.getPath());
        assertTrue(printed.contains("Number of preserved IRIs in zoo: 0\n"));
        assertTrue(printed.contains("Number of classes before/after: 4/0\n"));
    }

    @Test
    public void unreadableIriFileStopsTheRunAndSavesNothing() throws Exception {
        try {
            run(new File(folder.getRoot(), "missing.txt").getPath());
            fail("an unreadable IRI file must stop the run");
        } catch (FileNotFoundException e) {
            // The output file is checked only after the exception has reached the test, proving
            // the run stopped before saving.
            assertFalse(new File(folder.getRoot(), "zoo.pruned.owl").exists());
        }
    }
}
