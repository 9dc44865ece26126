// Bridge between a page and the app's ZmdjWebView (JS interface "ZmdjBridge").
// ZMDJCom.send(type, data, fn): sends {type, data, callback} to the app; fn(data, error) gets its answers.
// The app answers by calling ZMDJCom.onNativeData(callback, data, error); onNativeInit() tells the page
// (window.onZMDJReady) that the bridge is there.
window.ZMDJCom = window.ZMDJCom || (function () {
    var seq = 0, callbacks = {};
    return {
        send: function (type, data, fn) {
            var id = '';
            if (fn) {
                id = 'cb' + (++seq);
                callbacks[id] = fn;
            }
            ZmdjBridge.postMessage(JSON.stringify({type: type, data: data || {}, callback: id}));
        },
        onNativeData: function (id, data, error) {
            if (callbacks[id]) callbacks[id](data, error);
        }
    };
})();

function onNativeInit() {
    if (window.onZMDJReady) window.onZMDJReady(window.ZMDJCom);
}
