import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.FileDocumentSource;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDocumentFormat;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.util.OWLEntityRemover;

/**
 * Remove unwanted class axioms from an ontology.
 * Class pruning is based on a list of preserved IRIs; every class whose IRI is not listed is removed.
 * Arguments: onto_name, onto_file, preserved_iris_file, output_path.
 */
public class OntoPruning {

    private static List<String> readLinesFromFile(final String fileName) throws IOException {
        // Make sure that the absolute path to the file is given.
        // For example, for the MacOS, file path "~/Desktop/test.txt" should be expressed as
        // "/Users/user_name/Desktop/test.txt"
        BufferedReader br = null;
        List<String> result = new ArrayList<>();
        try {
            br = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = br.readLine()) != null) {
                result.add(line);
            }
        } catch (IOException e) {
            // A read failure stops the run, so no class is removed and nothing is saved.
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
        }
        return result;
    }

    public static void main(String[] args) throws OWLOntologyCreationException, IOException, OWLOntologyStorageException {
        String onto_name = args[0];
        String onto_file = args[1];
        String preserved_iris_file = args[2];
        List<String> preserved_iris = readLinesFromFile(preserved_iris_file);
        String output_path = args[3];

        OWLOntologyManager m = OWLManager.createOWLOntologyManager();
        OWLOntology o = m.loadOntologyFromOntologyDocument(new FileDocumentSource(new File(onto_file)));

        // Create the entity remover for the current ontology
        OWLEntityRemover remover = new OWLEntityRemover(Collections.singleton(o));
        System.out.println("Number of preserved IRIs: " + Integer.toString(preserved_iris.size()));
        int count = 0;
        // Counted before the changes are applied, which shrink the signature.
        int previousNumberOfClasses = o.getClassesInSignature().size();
        for (OWLClass cls : o.getClassesInSignature()) {
            // Exact, case-sensitive match of the whole line, with no trimming, so stray spaces
            // around an IRI in the file mean that class is removed.
            if (preserved_iris.contains(cls.getIRI().toString())) {
                count++;
            } else {
                // The remover only collects removal changes here, so the signature being iterated
                // is not altered until applyChanges.
                cls.accept(remover);
            }
        }
        // Counts matching classes, not file lines, so duplicate lines or IRIs absent from the
        // ontology make this lower than the preserved total.
        System.out.println("Number of preserved IRIs in " + onto_name + ": " + Integer.toString(count));

        // These changes represent the removal of class-related axioms.
        // The changes are applied to the ontology by the manager.
        m.applyChanges(remover.getChanges());
        int size = o.getClassesInSignature().size();
        System.out.println("Number of classes before/after: " + Integer.toString(previousNumberOfClasses) + "/" + Integer.toString(size));
        // Save the modified T-Box
        File savedFile = new File(output_path + "/" + onto_name +".pruned.owl");
        // Saves in the format the ontology was loaded in.
        OWLDocumentFormat format = m.getOntologyFormat(o);
        m.saveOntology(o, format, IRI.create(savedFile.toURI()));
    }
}
