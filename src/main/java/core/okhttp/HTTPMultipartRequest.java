package core.okhttp;

import core.manager.LogManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class HTTPMultipartRequest extends HTTPRequest
{
    /*++++++++++++++++++++++++++++++++++++++++++ VARIABLE ++++++++++++++++++++++++++++++++++++++++++++++*/
    protected RequestBody requestBody; //for requesting server with JSON

    private File file = null; //file must upload
    private HashMap<String, String> params = new HashMap<>(); //parameter must upload

    private ProgressRequestBody.UploadProgressListener uploadListener = null; //for process state of upload

    /*+++++++++++++++++++++++++++++++++ CONSTRUCTOR +++++++++++++++++++++++++++++++++*/
    public HTTPMultipartRequest()
    {
        super();
        setMethod("MULTIPART");
    }

    /*+++++++++++++++++++++++++++++++++ SETTER +++++++++++++++++++++++++++++++++*/
    public HTTPMultipartRequest setParams(HashMap<String, String> Params)
    {
        // Stores the caller's map, not a copy; null means no fields are added.
        this.params = Params;
        return this;
    }

    public HTTPMultipartRequest setFile(File File)
    {
        this.file = File;
        return this;
    }

    /**
     * When set, the body is wrapped so upload progress is reported as bytes are written.
     */
    public HTTPMultipartRequest setUploadListener(ProgressRequestBody.UploadProgressListener Listener)
    {
        this.uploadListener = Listener;
        return this;
    }

    /*+++++++++++++++++++++++++++++++++ SETUP POST REQUEST +++++++++++++++++++++++++++++++++*/
    @Override
    protected void initializeBuilder()
    {
        //create multipart body
        requestBody = RequestBody.create(null, new byte[]{});

        // At least one part is needed: MultipartBody.Builder.build throws when neither a file nor
        // any field was added.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);

        //set up file if not null
        if (file != null && file.exists())
        {
            // Only a name ending in "png" gets image/png; everything else, "photo.PNG" included,
            // is sent as image/jpeg.
            RequestBody fileRequestBody = RequestBody.create(file.getName().endsWith("png") ? MEDIA_TYPE_PNG : MEDIA_TYPE_JPG, file);
            // The file part is always named "File".
            multipartBodyBuilder.addFormDataPart("File", file.getName(), fileRequestBody);
        }

        //set up parameter if >0
        if (params != null && params.size() > 0)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        //build request body
        requestBody = multipartBodyBuilder.build();

        //check Listener, warp request body
        if (uploadListener != null) requestBody = new ProgressRequestBody(requestBody, uploadListener);

        //set up request body when send to server
        if (builder == null) LogManager.tagDefault().error("builder null");
        else builder.post(requestBody);
    }
}
