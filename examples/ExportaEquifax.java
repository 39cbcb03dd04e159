import com.quadelor.equifax.Equifax;

// Prints the pending rows of Equifaxs as the fixed-width file; the separator is the first argument
public class ExportaEquifax {
	public static void main(String[] args) {
		StringBuffer dados = new Equifax().getDadosArquivoEquifax(args.length > 0 ? args[0] : null);
		if (dados == null) {
			System.exit(1);
		}
		System.out.println(dados);
	}
}
