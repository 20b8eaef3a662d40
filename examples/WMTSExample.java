/*
 * Reads KEY=VALUE command-line arguments into a case-insensitive map and checks the common KVP
 * parameters. It builds either a GetCapabilities request or a GetTile request from that map. The
 * request goes to a processor whose only setting is a fixed service URL. The response bytes go to
 * standard output, while tile format and caching details go to standard error. Any runtime failure
 * is printed as class and message and ends the process with status 1.
 */
import com.zalberio.midev.wmts.config.WMTSConfiguration;
import com.zalberio.midev.wmts.config.WMTSService;
import com.zalberio.midev.wmts.processor.GetCapabilitiesRequest;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.GetTileResponse;
import com.zalberio.midev.wmts.processor.IWMTSRequest;
import com.zalberio.midev.wmts.processor.TilePosition;
import com.zalberio.midev.wmts.processor.WMTSProcessor;
import com.zalberio.midev.wmts.processor.WMTSRequestType;
import com.zalberio.midev.wmts.processor.WMTSResponse;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * The caller's part: turns a WMTS KVP request given as KEY=VALUE arguments into a request, hands
 * it to a WMTSProcessor and writes the response bytes to standard output.
 */
public class WMTSExample {

    public static void main(String[] args) throws Exception {
        CaseInsensitiveMap<String, String> kvp = new CaseInsensitiveMap<>();
        for (String arg : args) {
            // The split is at the first '=', so a value may hold '=' itself: STYLE=a=b gives key
            // STYLE and value a=b. A repeated key keeps its last value, and keys match whatever
            // their case.
            int split = arg.indexOf('=');
            kvp.put(arg.substring(0, split), arg.substring(split + 1));
        }
        try {
            RequestParameterValidator.validateCommonKVPParams(kvp);
            IWMTSRequest request;
            // Every request type other than GetCapabilities takes the GetTile branch.
            if (WMTSRequestType.fromValue(kvp.get("REQUEST")) == WMTSRequestType.GET_CAPABILITIES) {
                request = new GetCapabilitiesRequest(kvp.get("VERSION"), kvp.get("ACCEPTVERSIONS"));
            } else {
                TilePosition position = new TilePosition(kvp.get("TILEMATRIX"), kvp.get("TILEROW"), kvp.get("TILECOL"));
                GetTileRequest tileRequest = new GetTileRequest(kvp.get("VERSION"), kvp.get("LAYER"), position,
                        kvp.get("FORMAT"), kvp.get("STYLE"));
                // TILEMATRIXSET is optional, so the setter runs only when the key is present and
                // the request keeps its own value otherwise.
                if (kvp.containsKey("TILEMATRIXSET")) {
                    tileRequest.setTileMatrixSet(kvp.get("TILEMATRIXSET"));
                }
                request = tileRequest;
            }

            WMTSConfiguration configuration = new WMTSConfiguration();
            configuration.setService(new WMTSService("http://localhost:8080/wmts"));
            WMTSResponse response = new WMTSProcessor(configuration).process(request);

            // The flush pushes the raw bytes out before the tile details are printed on standard
            // error.
            System.out.write(response.getData());
            System.out.flush();
            if (response instanceof GetTileResponse) {
                GetTileResponse tile = (GetTileResponse) response;
                System.err.println("Format: " + tile.getFormat() + ", max age: " + tile.getMaxAge()
                        + ", expires: " + tile.getMapExpirationDate());
            }
        } catch (RuntimeException ex) {
            // Only runtime failures are caught here; checked exceptions leave main as declared.
            System.err.println(ex.getClass().getName() + ": " + ex.getMessage());
            System.exit(1);
        }
    }
}
