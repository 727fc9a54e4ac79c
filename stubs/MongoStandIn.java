// Stand-in for a MongoDB server: serves mongo-java-server's in-memory backend on localhost:27017 until it is stopped.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {
	public static void main(String[] args) throws InterruptedException {
		// Data is lost on exit, unlike a real MongoDB server.
		new MongoServer(new MemoryBackend()).bind("localhost", 27017);
		Thread.currentThread().join();
	}
}
